/*
 * Compares values with SQL's rules: a NULL operand makes the result unknown (null), except for
 * IS NOT and the DISTINCT forms, which treat two NULLs as the same. IN compares a row of values
 * with a list of rows: x IN (1, 2) takes each value of the one row, (a, b) IN ((1, 2), (3, 4))
 * each row; a subquery's list of values counts as that many rows.
 */
package BririTra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ComparisonEvaluator extends ConditionEvaluator {

  private final List<Evaluator> left;
  private final ComparisonOperator operator;
  private final List<List<Evaluator>> right;

  public ComparisonEvaluator(Evaluator left, ComparisonOperator operator, Evaluator right) {
    this(Collections.singletonList(left), operator, Collections.singletonList(Collections.singletonList(right)));
  }

  public ComparisonEvaluator(List<Evaluator> left, ComparisonOperator operator, List<List<Evaluator>> right) {
    this.left = left;
    this.operator = operator;
    this.right = right;
  }

  @Override
  public Object evaluate(Cursor row) throws Exception {
    List<Object> key = values(left, row);
    if (operator == ComparisonOperator.IN || operator == ComparisonOperator.NOT_IN) {
      Boolean found = in(key, row);
      return found == null ? null : found == (operator == ComparisonOperator.IN);
    }
    Object a = key.get(0);
    Object b = right.get(0).get(0).evaluate(row);
    if (operator == ComparisonOperator.IS_NOT || operator == ComparisonOperator.DISTINCT_FROM || operator == ComparisonOperator.NOT_DISTINCT_FROM) {
      boolean same = a == null || b == null ? a == b : Evaluator.compare(a, b) == 0;
      return same == (operator == ComparisonOperator.NOT_DISTINCT_FROM);
    }
    if (a == null || b == null) {
      return null;
    }
    int order = operator == ComparisonOperator.LIKE ? 0 : Evaluator.compare(a, b);
    switch (operator) {
      case EQUAL: return order == 0;
      case NOT_EQUAL: return order != 0;
      case BIGGER: return order > 0;
      case BIGGER_EQUAL: return order >= 0;
      case SMALLER: return order < 0;
      case SMALLER_EQUAL: return order <= 0;
      case LIKE: return a.toString().matches(pattern(b.toString()));
      default: throw ErrorFactory.create(ErrorType.SQL, "Unsupported expression.");
    }
  }

  private static List<Object> values(List<Evaluator> evaluators, Cursor row) throws Exception {
    List<Object> values = new ArrayList<>(evaluators.size());
    for (Evaluator evaluator : evaluators) {
      values.add(evaluator.evaluate(row));
    }
    return values;
  }

  private Boolean in(List<Object> key, Cursor row) throws Exception {
    List<List<?>> candidates = new ArrayList<>();
    for (List<Evaluator> evaluators : right) {
      List<Object> values = values(evaluators, row);
      if (key.size() > 1) {
        candidates.add(values);
        continue;
      }
      for (Object value : values) {
        for (Object one : value instanceof List ? (List<?>) value : Collections.singletonList(value)) {
          candidates.add(Collections.singletonList(one));
        }
      }
    }
    boolean unknown = false;
    for (List<?> candidate : candidates) {
      Boolean equal = candidate.size() == key.size() ? Boolean.TRUE : Boolean.FALSE;
      for (int i = 0; i < key.size() && equal != Boolean.FALSE; i++) {
        Object a = key.get(i);
        Object b = candidate.get(i);
        // a NULL leaves the row unknown, unless another column differs
        equal = a == null || b == null ? null : Evaluator.compare(a, b) != 0 ? Boolean.FALSE : equal;
      }
      if (equal == Boolean.TRUE) {
        return true;
      }
      unknown |= equal == null;
    }
    return unknown ? null : false;
  }

  /** The regular expression of a LIKE pattern: % any text, _ any one character. */
  private static String pattern(String like) {
    StringBuilder regex = new StringBuilder();
    for (char c : like.toCharArray()) {
      regex.append(c == '%' ? ".*" : c == '_' ? "." : java.util.regex.Pattern.quote(String.valueOf(c)));
    }
    return "(?s)" + regex;
  }
}

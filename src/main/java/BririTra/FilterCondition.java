/*
 * A WHERE condition seen by the index planner: its AND-ed comparisons of a column with = or IN
 * can fix an index's key columns, from the first key column on without gaps.
 */
package BririTra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FilterCondition extends Condition {

  public FilterCondition(Expression where) {
    super(where, null);
  }

  /** The comparison that fixes the named column, or null. */
  ComparisonExpression find(String column, Expression e) {
    if (e instanceof LogicalExpression && ((LogicalExpression) e).getOperator() == LogicalOperator.And) {
      ComparisonExpression found = find(column, ((LogicalExpression) e).getLeft());
      return found != null ? found : find(column, ((LogicalExpression) e).getRight());
    } else if (e instanceof ComparisonExpression) {
      ComparisonExpression c = (ComparisonExpression) e;
      boolean key = c.getOperator() == ComparisonOperator.EQUAL || c.getOperator() == ComparisonOperator.IN;
      return key && c.getLeft() instanceof ColumnReference && ((ColumnReference) c.getLeft()).getName().equalsIgnoreCase(column) ? c : null;
    }
    return null;
  }

  /** The comparisons fixing the index's leading key columns; all of them when strict, else null. */
  List<ComparisonExpression> match(IndexInfo index, boolean strict) {
    List<ComparisonExpression> found = new ArrayList<>();
    for (String column : index.getColumns()) {
      ComparisonExpression c = find(column, left);
      if (c == null) {
        break;
      }
      found.add(c);
    }
    return found.isEmpty() || strict && found.size() < index.getColumns().length ? null : found;
  }

  /** The index being planned, which the planner sets; the key methods describe its key alone. */
  IndexInfo planned;

  /** The key parts of the index being planned, one entry when it is one of these and usable, else none. */
  public List<KeyPart[]> getKeyParts(IndexCollection indexes, boolean strict) {
    List<ComparisonExpression> found = indexes.contains(planned) ? match(planned, strict) : null;
    List<KeyPart[]> result = new ArrayList<>();
    if (found != null) {
      KeyPart[] parts = new KeyPart[found.size()];
      for (int i = 0; i < parts.length; i++) {
        parts[i] = new KeyPart(planned.getColumns()[i], found.get(i));
      }
      result.add(parts);
    }
    return result;
  }

  /** The column expressions of those key parts, likewise. */
  public List<SqlExpression[]> getKeyExpressions(IndexCollection indexes, boolean strict) {
    List<SqlExpression[]> result = new ArrayList<>();
    for (KeyPart[] parts : getKeyParts(indexes, strict)) {
      SqlExpression[] keys = new SqlExpression[parts.length];
      for (int i = 0; i < keys.length; i++) {
        keys[i] = parts[i].condition.getLeft();
      }
      result.add(keys);
    }
    return result;
  }

  /**
   * The key values of matched right sides (a literal, or a list of them for IN): with one key
   * column its values, with several every combination as a list.
   */
  public static List toValueList(List matched) {
    if (matched == null || matched.isEmpty()) {
      return matched;
    }
    List<List<Object>> keys = Collections.singletonList(new ArrayList<>());
    for (Object side : matched) {
      Object[] items = side instanceof SqlExpressionList ? ((SqlExpressionList) side).getItems() : new Object[] {side};
      List<List<Object>> longer = new ArrayList<>();
      for (List<Object> key : keys) {
        for (Object item : items) {
          List<Object> next = new ArrayList<>(key);
          next.add(((SqlExpression) item).getValue());
          longer.add(next);
        }
      }
      keys = longer;
    }
    List<Object> values = new ArrayList<>();
    for (List<Object> key : keys) {
      values.add(matched.size() == 1 ? key.get(0) : key);
    }
    return values;
  }
}

/*
 * AND, OR and NOT with SQL's three-valued logic: FALSE decides an AND and TRUE an OR even when
 * the other side is unknown (null). NOT has no first operand.
 */
package BririTra;

public class LogicalEvaluator extends ConditionEvaluator {

  private final Evaluator first;
  private final LogicalOperator operator;
  private final Evaluator second;

  public LogicalEvaluator(Evaluator first, LogicalOperator operator, Evaluator second) {
    this.first = first;
    this.operator = operator;
    this.second = second;
  }

  @Override
  public Object evaluate(Cursor row) throws Exception {
    if (operator == LogicalOperator.Not) {
      return new NotEvaluator(second).evaluate(row);
    }
    Boolean decides = operator == LogicalOperator.Or;
    Boolean a = truth(first.evaluate(row));
    if (decides.equals(a)) {
      return decides;
    }
    Boolean b = truth(second.evaluate(row));
    return decides.equals(b) ? decides : a == null || b == null ? null : !decides;
  }
}

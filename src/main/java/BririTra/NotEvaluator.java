/*
 * NOT of a condition; unknown (null) stays unknown.
 */
package BririTra;

public class NotEvaluator extends ConditionEvaluator {

  private final Evaluator operand;

  public NotEvaluator(Evaluator operand) {
    this.operand = operand;
  }

  @Override
  public Object evaluate(Cursor row) throws Exception {
    Boolean value = truth(operand.evaluate(row));
    return value == null ? null : !value;
  }
}

/*
 * The evaluator's view of a null-safe comparison: left IS [NOT] DISTINCT FROM right.
 */
package BririTra;

public interface SqlDistinctCondition extends SqlExpression {

  SqlExpression getLeftOperand();

  SqlExpression getRightOperand();

  boolean isNotDistinct();
}

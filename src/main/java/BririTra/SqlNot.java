/*
 * The evaluator's view of a negated condition.
 */
package BririTra;

public interface SqlNot extends SqlExpression {

  SqlExpression getOperand();
}

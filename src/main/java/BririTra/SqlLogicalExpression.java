/*
 * The evaluator's view of an AND, OR or NOT (LogicalExpression; NOT has no first operand).
 */
package BririTra;

public interface SqlLogicalExpression extends SqlExpression {

  Expression getLeft();

  Expression getRight();

  LogicalOperator getOperator();

  default SqlExpression getFirstOperand() {
    return getLeft();
  }

  default SqlExpression getSecondOperand() {
    return getRight();
  }

  default LogicalOperator getLogicalOperator() {
    return getOperator();
  }
}

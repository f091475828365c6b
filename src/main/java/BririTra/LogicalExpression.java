/*
 * Two conditions joined by AND or OR, or one condition under NOT (with a null left operand).
 */
package BririTra;

public class LogicalExpression extends Condition implements SqlLogicalExpression {

  private final LogicalOperator operator;

  public LogicalExpression(Expression left, LogicalOperator operator, Expression right) {
    super(left, right);
    this.operator = operator;
  }

  public LogicalOperator getOperator() {
    return operator;
  }
}

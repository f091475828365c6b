/*
 * A condition with a left and a right operand: a comparison or a logical combination.
 */
package BririTra;

public abstract class Condition extends BaseExpression {

  Expression left;
  Expression right;

  Condition(Expression left, Expression right) {
    this.left = left;
    this.right = right;
  }

  public Expression getLeft() {
    return left;
  }

  public Expression getRight() {
    return right;
  }
}

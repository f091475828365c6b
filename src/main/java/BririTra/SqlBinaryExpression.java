/*
 * Arithmetic or concatenation of two operands: left operator right.
 */
package BririTra;

/**
 * The two operands keep their order, which matters for concatenation, where "a" then "b" gives
 * "ab" but the reverse gives "ba".
 */
public class SqlBinaryExpression extends BaseExpression {

  private final Expression left;
  private final BinaryOperator operator;
  private final Expression right;

  /**
   * No operand or operator is checked for null.
   */
  public SqlBinaryExpression(Expression left, BinaryOperator operator, Expression right) {
    this.left = left;
    this.operator = operator;
    this.right = right;
  }

  public Expression getLeft() {
    return left;
  }

  public BinaryOperator getBinaryOperator() {
    return operator;
  }

  public Expression getRight() {
    return right;
  }
}

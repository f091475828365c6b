/*
 * The evaluator's view of an arithmetic or concatenation node: left operator right.
 */
package BririTra;

public interface SqlBinaryExpression extends SqlExpression {

  SqlExpression getLeft();

  BinaryOperator getBinaryOperator();

  SqlExpression getRight();
}

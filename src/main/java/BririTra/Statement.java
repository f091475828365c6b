/*
 * A parsed SQL statement; its expression is the root node of the tree.
 */
package BririTra;

public abstract class Statement {

  public abstract ExpressionNode getExpression();
}

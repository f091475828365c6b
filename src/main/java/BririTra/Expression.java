/*
 * A node of a parsed SQL expression: a column, a value, a comparison or a logical combination.
 */
package BririTra;

public abstract class Expression {

  public boolean isLiteral() {
    return false;
  }
}

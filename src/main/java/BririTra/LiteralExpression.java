/*
 * A literal made from a typed constant, as rewriters build one.
 */
package BririTra;

public class LiteralExpression extends Literal {

  public LiteralExpression(Constants constant) {
    super(constant);
  }
}

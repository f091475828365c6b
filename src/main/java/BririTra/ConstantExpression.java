/*
 * A constant argument or table entry made from a typed constant, as planners build one.
 */
package BririTra;

public class ConstantExpression extends Literal {

  public ConstantExpression(Constants constant) {
    super(constant);
  }
}

/*
 * A reference to a variable, @name or @@name, read as a call of its target: the name as a string
 * literal.
 */
package BririTra;

public class CallExpression extends BaseExpression {

  private final Expression target;

  public CallExpression(Expression target) {
    this.target = target;
  }

  public Expression getTarget() {
    return target;
  }

  /** The variable's name as written, such as @@version. */
  @Override
  public String getName() {
    return target instanceof Literal ? ((Literal) target).getText() : null;
  }
}

/*
 * A function argument passed by name, printed as NAME=value.
 */
package BririTra;

public class NamedParameter extends BaseExpression {

  private final String name;
  private final Expression value;

  public NamedParameter(String name, Expression value) {
    this.name = name;
    this.value = value;
  }

  @Override
  public String getName() {
    return name;
  }

  public Expression getValue() {
    return value;
  }
}

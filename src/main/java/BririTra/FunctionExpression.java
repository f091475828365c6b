/*
 * A function call: its name and argument expressions.
 */
package BririTra;

public class FunctionExpression extends BaseExpression {

  private final String name;
  private final ObjectList<Expression> arguments;

  public FunctionExpression(String name, ObjectList<Expression> arguments) {
    this.name = name;
    this.arguments = arguments;
  }

  @Override
  public String getName() {
    return name;
  }

  public ObjectList<Expression> getArguments() {
    return arguments;
  }
}

/*
 * A function call: its name, an optional qualifier (a schema, printed before the name) and its
 * arguments. A CASE is a call named CASE whose arguments are [operand or null, when, then, ...,
 * else].
 */
package BririTra;

public class FunctionExpression extends BaseExpression implements SqlFunction {

  private final String name;
  private final String qualifier;
  private final ObjectList<Expression> arguments;

  public FunctionExpression(String name, ObjectList arguments) {
    this(name, null, arguments);
  }

  public FunctionExpression(String name, String qualifier, ObjectList arguments) {
    this.name = name;
    this.qualifier = qualifier;
    this.arguments = arguments;
  }

  @Override
  public String getName() {
    return name;
  }

  public ObjectList<Expression> getArguments() {
    return arguments;
  }

  public String getQualifier() {
    return qualifier;
  }

  public String getSchema() {
    return qualifier;
  }

  public String getOperand() {
    return qualifier;
  }

  public boolean hasOperand() {
    return qualifier != null;
  }
}

/*
 * A bare name standing as an expression; it is evaluated as a reference to that name.
 */
package BririTra;

public class SqlIdentifier extends BaseExpression {

  private final String name;

  public SqlIdentifier(String name) {
    this.name = name;
  }

  @Override
  public String getName() {
    return name;
  }
}

/*
 * A reference to a named value of the row. Evaluating it records what it resolved to; until then,
 * or when the row has no such name, it has no target.
 */
package BririTra;

public class SqlReference extends BaseExpression {

  private final SqlIdentifier identifier;
  ReferenceTarget target;

  public SqlReference(SqlIdentifier identifier) {
    this.identifier = identifier;
  }

  @Override
  public String getName() {
    return identifier.getName();
  }

  @Override
  public boolean isReference() {
    return true;
  }

  @Override
  public Object getReference() {
    return target;
  }
}

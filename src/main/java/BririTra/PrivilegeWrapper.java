/*
 * A child node definition copied by value, so that sets of them compare by name.
 */
package BririTra;

public class PrivilegeWrapper implements NodeDefinition {

  private final NodeId name;

  public PrivilegeWrapper(NodeDefinition definition) {
    this.name = definition.getName();
  }

  @Override
  public NodeId getName() {
    return name;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof PrivilegeWrapper && java.util.Objects.equals(((PrivilegeWrapper) other).name, name);
  }

  @Override
  public int hashCode() {
    return java.util.Objects.hashCode(name);
  }
}

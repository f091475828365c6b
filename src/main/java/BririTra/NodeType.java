/*
 * A repository node type: qualified name, prefixed name, whether it is a mixin, and its property
 * definitions.
 */
package BririTra;

public class NodeType {

  private final NodeId id;
  private final String name;
  private final boolean mixin;
  private final SearchConfig[] propertyDefinitions;

  public NodeType(NodeId id, String name, boolean mixin, SearchConfig[] propertyDefinitions) {
    this.id = id;
    this.name = name;
    this.mixin = mixin;
    this.propertyDefinitions = propertyDefinitions;
  }

  public NodeId getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public boolean isMixin() {
    return mixin;
  }

  public SearchConfig[] getPropertyDefinitions() {
    return propertyDefinitions;
  }
}

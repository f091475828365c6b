/*
 * A repository node type: qualified name, prefixed name, whether it is a mixin, its declared
 * supertypes and its property definitions.
 */
package BririTra;

public class NodeType {

  private final NodeId id;
  private final String name;
  private final boolean mixin;
  private final NodeId[] supertypes;
  private final SearchConfig[] propertyDefinitions;

  public NodeType(NodeId id, String name, boolean mixin, NodeId[] supertypes, SearchConfig[] propertyDefinitions) {
    this.id = id;
    this.name = name;
    this.mixin = mixin;
    this.supertypes = supertypes;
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

  public NodeId[] getSupertypes() {
    return supertypes;
  }

  public SearchConfig[] getPropertyDefinitions() {
    return propertyDefinitions;
  }
}

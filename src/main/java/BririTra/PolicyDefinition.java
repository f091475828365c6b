/*
 * A node type definition in the shape of a policy: the type's name (principal), its supertypes
 * (principals), the mixin, abstract, queryable and orderable flags (propagate, recursive, readable,
 * writable), its primary item (owner), property definitions (restrictions) and child node
 * definitions (grants). It is keyed in the effective node type cache by its own name.
 */
package BririTra;

public interface PolicyDefinition extends NodeTypeDefinition {

  NodeId getPrincipal();

  NodeId[] getPrincipals();

  boolean isPropagate();

  boolean isReadable();

  boolean isWritable();

  NodeId getOwner();

  SearchConfig[] getRestrictions();

  NodeDefinition[] getGrants();

  NodeId[] getExcludedPrincipals();

  @Override
  default NodeId[] getNodeIds() {
    return new NodeId[] { getPrincipal() };
  }
}

/*
 * Gives definitions for sets of node types: builds the sets, stores definitions under them and
 * finds the largest stored set contained in a given one.
 */
package BririTra;

public interface EffectiveNodeTypeProvider {

  MergeableRange createSet(NodeId[] nodeTypes);

  void register(NodeTypeDefinition def);

  void put(MergeableRange set, NodeTypeDefinition def);

  MergeableRange findEquivalent(MergeableRange set);

  boolean contains(MergeableRange set);

  NodeTypeDefinition get(MergeableRange set);
}

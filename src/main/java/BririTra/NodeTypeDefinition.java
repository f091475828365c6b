/*
 * A definition held in the effective node type cache, keyed by the node types it is made of.
 */
package BririTra;

public interface NodeTypeDefinition {

  NodeId[] getNodeIds();
}

/*
 * A child a node's JSON names: its name, same-name sibling index and node id.
 */
package BririTra;

public record ChildEntry(NodeId name, int index, ItemKey key) {
}

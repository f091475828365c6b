/*
 * The id of a property: its parent node's id and its name.
 */
package BririTra;

public interface ItemPath extends ItemRef {

  boolean denotesNode();

  ItemKey getParentId();

  NodeId getItemName();
}

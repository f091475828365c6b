/*
 * Identifies an item by its unique id, its path, or the path below the item with that id.
 */
package BririTra;

public interface ItemRef {

  String getUniqueId();

  ItemProperties getPath();

  /** True for the id of a node, false for that of a property. */
  boolean denotesNode();
}

/*
 * One change of an event: its type (1 node added, 2 node removed, 4 property added, 8 property
 * removed, 16 property changed, 32 node moved, 64 persist), the id of the item it happened to, and
 * that item's path.
 */
package BririTra;

public interface ItemChange {

  int getType();

  /** The identifier the server gives the changed item. */
  Object getItemId();

  ItemKey getTargetId();

  ItemProperties getSource();
}

/*
 * Told when an item is attached to its state, when its status changes and when it is removed.
 */
package BririTra;

public interface ItemChangeListener {

  void itemAttached(AbstractItem item);

  void itemStatusChanged(AbstractItem item, boolean modified);

  void itemRemoved(AbstractItem item);
}

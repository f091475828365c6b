/*
 * Told when an item state's status changes, with the status it had before.
 */
package BririTra;

public interface ItemStateListener {

  void statusChanged(ItemState state, int previousStatus);
}

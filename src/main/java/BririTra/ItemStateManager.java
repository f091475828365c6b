/*
 * Makes and holds the item states of a session.
 */
package BririTra;

public interface ItemStateManager {

  ItemState createItemState(ItemPath id, ItemStateView entry) throws ItemStateException;
}

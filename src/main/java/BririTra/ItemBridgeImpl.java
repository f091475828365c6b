/*
 * Gives a session's hierarchy the item definitions its node resolver finds.
 */
package BririTra;

public class ItemBridgeImpl implements ItemBridge {

  public ItemBridgeImpl(NodeResolver resolver, ItemStateManager states) {
  }
}

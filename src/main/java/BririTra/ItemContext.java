/*
 * Gathers the table references a visitor finds, in the order found. The key groups a reference;
 * those read from one statement come with none.
 */
package BririTra;

import java.util.ArrayList;
import java.util.List;

public class ItemContext {

  final List<ItemReference> items = new ArrayList<>();

  public void addItem(Object key, ItemReference item) {
    items.add(item);
  }
}

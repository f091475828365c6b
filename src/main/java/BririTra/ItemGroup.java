/*
 * A group of entries that may repeat; a fixed group never changes its entries.
 */
package BririTra;

import java.util.Iterator;

public interface ItemGroup {

  Iterator iterator();

  boolean isRepeating();

  boolean isFixed();
}

/*
 * An item of a compound item; a plain item takes no room, so its size is 0.
 */
package BririTra;

public class Item extends ItemBase {

  public int getSize() {
    return 0;
  }
}

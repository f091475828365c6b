/*
 * The two FROM items of a join, left and right.
 */
package BririTra;

class JoinPair {

  private final ItemReference left;
  private final ItemReference right;

  JoinPair(ItemReference left, ItemReference right) {
    this.left = left;
    this.right = right;
  }

  ItemReference getLeft() {
    return left;
  }

  ItemReference getRight() {
    return right;
  }
}

/*
 * Circular doubly-linked list with a sentinel node ringHead. The constructor leaves it unset, so a
 * subclass can set its own fields first and then call initRing(), which makes the sentinel through
 * createHead(). Every link and unlink counts up modCount, the modification count iterators check.
 */
package BririTra;

public abstract class LinkedRing<E> {

  protected RingNode ringHead;
  protected int modCount;
  protected int size;

  protected void initRing() {
    ringHead = createHead();
    ringHead.next = ringHead;
    ringHead.prev = ringHead;
  }

  protected RingNode createHead() {
    return new RingNode();
  }

  /** Links node in front of before. */
  protected void linkBefore(RingNode node, RingNode before) {
    node.prev = before.prev;
    node.next = before;
    before.prev.next = node;
    before.prev = node;
    size++;
    modCount++;
  }

  protected void unlink(RingNode node) {
    node.prev.next = node.next;
    node.next.prev = node.prev;
    node.next = null;
    node.prev = null;
    size--;
    modCount++;
  }

  public class RingNode {

    private E value;
    RingNode next;
    RingNode prev;

    public RingNode() {
    }

    public RingNode(E value) {
      this.value = value;
    }

    protected Object nodeValue() {
      return value;
    }

    protected void setNodeValue(E value) {
      this.value = value;
    }

    public RingNode nextNode() {
      return next;
    }
  }
}

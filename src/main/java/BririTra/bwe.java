/*
 * Circular doubly-linked list with a sentinel node a. The constructor leaves it unset, so a
 * subclass can set its own fields first and then call a(), which makes the sentinel through e().
 * Every link and unlink counts up c, the modification count iterators check.
 */
package BririTra;

public abstract class bwe<E> {

  protected b a;
  protected int c;
  protected int size;

  protected void a() {
    a = e();
    a.next = a;
    a.prev = a;
  }

  protected b e() {
    return new b();
  }

  /** Links node in front of before. */
  protected void a(b node, b before) {
    node.prev = before.prev;
    node.next = before;
    before.prev.next = node;
    before.prev = node;
    size++;
    c++;
  }

  protected void a(b node) {
    node.prev.next = node.next;
    node.next.prev = node.prev;
    node.next = null;
    node.prev = null;
    size--;
    c++;
  }

  public class b {

    private E value;
    b next;
    b prev;

    public b() {
    }

    public b(E value) {
      this.value = value;
    }

    protected Object a() {
      return value;
    }

    protected void a(E value) {
      this.value = value;
    }

    public b b() {
      return next;
    }
  }
}

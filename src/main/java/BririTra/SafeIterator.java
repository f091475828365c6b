/*
 * Iterates a list whose size is known up front.
 */
package BririTra;

import java.util.Iterator;
import java.util.List;

public class SafeIterator<T> implements Iterator<T> {

  private final List<T> items;
  private int position;

  public SafeIterator(List<T> items) {
    this.items = items;
  }

  public long getSize() {
    return items.size();
  }

  @Override
  public boolean hasNext() {
    return position < items.size();
  }

  @Override
  public T next() {
    if (!hasNext()) {
      throw new java.util.NoSuchElementException();
    }
    return items.get(position++);
  }
}

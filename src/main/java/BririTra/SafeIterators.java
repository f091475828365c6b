/*
 * Iterates a list whose size is known up front; of makes one.
 */
package BririTra;

import java.util.List;

/**
 * Walks the list by index, so hasNext and getSize read the list's size at each call; next past the
 * end throws NoSuchElementException instead of returning null.
 */
public class SafeIterators<T> implements SafeIterator<T> {

  private final List<T> items;
  private int position;

  public SafeIterators(List<T> items) {
    this.items = items;
  }

  public static <T> SafeIterator<T> of(List<T> items) {
    return new SafeIterators<>(items);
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
    // The post-increment reads the current slot first, so the first call returns index 0.
    return items.get(position++);
  }
}

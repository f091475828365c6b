/*
 * Iterates a snapshot of a collection; remove takes the last element handed out off the collection
 * itself, so callers can drop elements while they walk it.
 */
package BririTra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Iterables {

  public static <T> SafeIterator<T> iterate(Iterable<T> items) {
    List<T> copy = new ArrayList<>();
    items.forEach(copy::add);
    return new SafeIterators<T>(copy) {
      private T last;

      @Override
      public T next() {
        return last = super.next();
      }

      @Override
      public void remove() {
        ((Collection<T>) items).remove(last);
      }
    };
  }
}

/*
 * Makes SafeIterators.
 */
package BririTra;

import java.util.List;

public class SafeIterators {

  public static <T> SafeIterator<T> of(List<T> items) {
    return new SafeIterator<>(items);
  }
}

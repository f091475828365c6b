/*
 * Iterates items; a list-backed one whose size is known up front comes from SafeIterators.of.
 */
package BririTra;

import java.util.Iterator;

public interface SafeIterator<T> extends Iterator<T> {
}

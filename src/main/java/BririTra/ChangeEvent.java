/*
 * A change the repository reports to an observation subscription: the item changes of one event
 * bundle.
 */
package BririTra;

public interface ChangeEvent extends Iterable<ItemChange> {

  boolean isEmpty();
}

/*
 * A filter of an observation subscription.
 */
package BririTra;

public interface EventItem {
}

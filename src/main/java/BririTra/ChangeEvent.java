/*
 * A change the repository reports to an observation subscription.
 */
package BririTra;

public interface ChangeEvent {
}

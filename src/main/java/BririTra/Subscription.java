/*
 * An observation subscription of a session.
 */
package BririTra;

public interface Subscription {
}

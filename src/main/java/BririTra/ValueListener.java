/*
 * Receives the values a reader reads.
 */
package BririTra;

public interface ValueListener {
}

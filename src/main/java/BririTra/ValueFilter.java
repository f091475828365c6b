/*
 * Selects the values a reader passes on.
 */
package BririTra;

public interface ValueFilter {
}

/*
 * Fills a range of values.
 */
package BririTra;

public interface Filler {
}

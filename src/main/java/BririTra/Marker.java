/*
 * Marks a position in a stream or text.
 */
package BririTra;

public interface Marker {
}

/*
 * Marker for a source a resource node loads its content from.
 */
package BririTra;

public interface NodeSource {
}

/*
 * Marker for an entry held by a node.
 */
package BririTra;

public interface NodeEntry {
}

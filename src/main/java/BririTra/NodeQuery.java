/*
 * Marker for a search run over resource nodes.
 */
package BririTra;

public interface NodeQuery {
}

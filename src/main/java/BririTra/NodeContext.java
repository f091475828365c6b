/*
 * Marker for the context applied to a node.
 */
package BririTra;

public interface NodeContext {
}

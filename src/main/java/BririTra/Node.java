/*
 * An item the repository service reads: a node or a property.
 */
package BririTra;

public interface Node {
}

/*
 * Marker for an element of a resource model.
 */
package BririTra;

public interface ModelElement {
}

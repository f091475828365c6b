/*
 * Where item states find the node type registry.
 */
package BririTra;

public interface StateSource {
}

/*
 * A node's place in a schema's ordering.
 */
package BririTra;

public interface NodeOrder {
}

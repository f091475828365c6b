/*
 * The node definitions a schema holds.
 */
package BririTra;

public interface NodeDefinitions {
}

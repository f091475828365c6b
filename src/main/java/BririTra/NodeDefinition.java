/*
 * A child node definition of a node type, known by its name.
 */
package BririTra;

public interface NodeDefinition extends BaseSearch {
}

/*
 * A resource node held in its parent's children.
 */
package BririTra;

public interface ChildResourceNode extends ResourceNode {
}

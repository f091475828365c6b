/*
 * The id of a node.
 */
package BririTra;

public interface ItemKey extends ItemRef {

  boolean denotesNode();
}

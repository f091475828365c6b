/*
 * A node that holds a number of members.
 */
package BririTra;

public interface CollectionNode {

  int size();
}

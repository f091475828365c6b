/*
 * A named definition: its qualified name.
 */
package BririTra;

public interface BaseSearch {

  NodeId getName();
}

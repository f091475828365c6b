/*
 * One element of a path: its name, its same-name sibling index and its text form.
 */
package BririTra;

public interface PathElement {

  NodeId getName();

  int getIndex();

  String getString();
}

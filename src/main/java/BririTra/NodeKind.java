/*
 * The kind of node a visitor is at.
 */
package BririTra;

public enum NodeKind {
  TABLE
}

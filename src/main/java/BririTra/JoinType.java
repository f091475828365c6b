/*
 * The kind of a join between two FROM items.
 */
package BririTra;

public enum JoinType {
  INNER, LEFT, RIGHT, FULL
}

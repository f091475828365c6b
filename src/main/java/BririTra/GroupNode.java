/*
 * A node that bounds an item group.
 */
package BririTra;

public class GroupNode {
}

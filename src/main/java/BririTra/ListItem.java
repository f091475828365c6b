/*
 * An item of a BaseList.
 */
package BririTra;

public interface ListItem {
}

/*
 * The stored data of an item.
 */
package BririTra;

public interface ItemData {
}

/*
 * An item object of a session.
 */
package BririTra;

public interface ItemContainer {
}

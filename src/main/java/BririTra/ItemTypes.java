/*
 * The item types a schema holds.
 */
package BririTra;

public interface ItemTypes {
}

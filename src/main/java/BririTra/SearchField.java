/*
 * A default value of a property definition.
 */
package BririTra;

public interface SearchField {
}

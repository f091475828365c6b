/*
 * A value constraint of a property definition.
 */
package BririTra;

public interface SearchEntry {
}

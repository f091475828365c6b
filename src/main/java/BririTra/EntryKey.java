/*
 * Identifies a hierarchy entry.
 */
package BririTra;

public interface EntryKey {
}

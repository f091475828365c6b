/*
 * What the service knows of one hierarchy entry.
 */
package BririTra;

public interface EntryInfo {
}

/*
 * Makes the entry for a key and alias (alias may be null) under a source entry.
 */
package BririTra;

public interface KeyedEntryFactory {

  KeyedEntry createEntry(KeyedEntry source, ListKey key, String alias);
}

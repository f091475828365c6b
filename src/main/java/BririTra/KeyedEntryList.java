/*
 * An ordered list of child entries, found by key, by key and 1-based position, or by key and alias.
 */
package BririTra;

import java.util.List;

public interface KeyedEntryList {

  /** Inserts the entry at a 1-based position among its key's entries; 0 appends. */
  void insertEntry(KeyedEntry item, int index);

  /** Removes this exact entry; null when it is absent. */
  KeyedEntry removeEntry(KeyedEntry item);

  /** Whether the list is complete. */
  boolean isListComplete();

  /** All entries in list order. */
  SafeIterator<KeyedEntry> iterateEntries();

  List<KeyedEntry> entriesFor(ListKey key);

  KeyedEntry entryAt(ListKey key, int index1Based);

  KeyedEntry entryByAlias(ListKey key, String alias);
}

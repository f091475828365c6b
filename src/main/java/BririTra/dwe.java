/*
 * An ordered list of child entries, found by key, by key and 1-based position, or by key and alias.
 */
package BririTra;

import java.util.List;

public interface dwe {

  /** Inserts the entry at a 1-based position among its key's entries; 0 appends. */
  void a(KeyedEntry item, int index);

  /** Removes this exact entry; null when it is absent. */
  KeyedEntry a(KeyedEntry item);

  /** Whether the list is complete. */
  boolean a();

  /** All entries in list order. */
  SafeIterator<KeyedEntry> b();

  List<KeyedEntry> a(ListKey key);

  KeyedEntry a(ListKey key, int index1Based);

  KeyedEntry a(ListKey key, String alias);
}

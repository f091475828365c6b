/*
 * An ordered list of child entries, found by key, by key and 1-based position, or by key and alias.
 */
package BririTra;

import java.util.List;

public interface dwe {

  /** Inserts the entry at a 1-based position among its key's entries; 0 appends. */
  void a(owe item, int index);

  /** Removes this exact entry; null when it is absent. */
  owe a(owe item);

  /** Whether the list is complete. */
  boolean a();

  /** All entries in list order. */
  SafeIterator<owe> b();

  List<owe> a(ListKey key);

  owe a(ListKey key, int index1Based);

  owe a(ListKey key, String alias);
}

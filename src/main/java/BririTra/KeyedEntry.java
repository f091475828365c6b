/*
 * An entry of a KeyedEntryList: its key, its alias (may be null) and its status.
 */
package BririTra;

public interface KeyedEntry {

  ListKey listKey();

  String entryAlias();

  int entryStatus();
}

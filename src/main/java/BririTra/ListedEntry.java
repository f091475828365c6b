/*
 * One entry of a listing a KeyedEntryList is loaded from: key, alias and 1-based position.
 */
package BririTra;

public interface ListedEntry {

  ListKey listedKey();

  String listedAlias();

  int listedIndex();
}

/*
 * A cached entry that can hold others: its status, its item id, and the changes the server reports
 * applied to it.
 */
package BririTra;

public interface HierarchyEntryParent extends HierarchyEntry {

  int getStatus();

  ItemKey getReference() throws RepositoryException, ItemStateException;

  void apply(ItemChange change);
}

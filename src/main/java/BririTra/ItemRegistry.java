/*
 * The hierarchy of a session's cached items, looked up by item id or by path.
 */
package BririTra;

public interface ItemRegistry {

  HierarchyEntry getEntry(ItemKey id);

  HierarchyEntry findEntry(ItemProperties path);
}

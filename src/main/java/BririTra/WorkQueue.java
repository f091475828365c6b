/*
 * The item id factory: node ids from a unique id and/or path, child ids, and ids read back from
 * their text form.
 */
package BririTra;

public interface WorkQueue {

  ItemKey itemIdOf(String uniqueId);

  ItemKey itemIdOf(String uniqueId, ItemProperties path);

  ItemKey childItemId(ItemKey parentId, ItemProperties childName);

  ItemPath childItemIdWithName(ItemKey parentId, NodeId name);

  ItemKey parseItemId(String idString);
}

/*
 * The hierarchy of a session's cached items, keyed by path and starting with the root. Changes the
 * server reports are applied to the entries: an added item becomes a new entry below its cached
 * parent, a removed one leaves the cache with everything below it, and a changed property is
 * marked invalidated until it is read again.
 */
package BririTra;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ItemRegistryImpl implements ItemRegistry {

  /** Status of an entry read from the server, of one whose data is stale, and of a removed one. */
  static final int EXISTING = 1, INVALIDATED = 0, REMOVED = 8;

  private final WorkQueue ids;
  private final Map<ItemProperties, Entry> entries = new ConcurrentHashMap<>();

  public ItemRegistryImpl(ItemBridge definitions, WorkQueue ids, PathFactory paths) {
    this.ids = ids;
    entries.put(paths.root(), new Entry(null, paths.root()));
  }

  @Override
  public HierarchyEntry getEntry(ItemKey id) {
    return id.getPath() == null ? null : entries.get(id.getPath());
  }

  @Override
  public HierarchyEntry findEntry(ItemProperties path) {
    return entries.get(path);
  }

  /** A cached item: its parent entry, its path and its status. */
  class Entry implements HierarchyEntryParent {
    private final Entry parent;
    private final ItemProperties path;
    private volatile int status = EXISTING;

    Entry(Entry parent, ItemProperties path) {
      this.parent = parent;
      this.path = path;
    }

    @Override
    public HierarchyEntryParent getParent() {
      return parent;
    }

    @Override
    public NodeId getNodeId() {
      return path.getNodeId();
    }

    @Override
    public ItemProperties getProperties() {
      return path;
    }

    @Override
    public void refresh() {
    }

    @Override
    public void invalidate(boolean recursive) {
      status = INVALIDATED;
      for (Entry entry : entries.values()) {
        if (recursive && entry.parent == this) {
          entry.invalidate(true);
        }
      }
    }

    @Override
    public boolean isAvailable() {
      return status != REMOVED;
    }

    @Override
    public int getStatus() {
      return status;
    }

    @Override
    public ItemKey getReference() {
      return ids.itemIdOf(null, path);
    }

    @Override
    public void apply(ItemChange change) {
      ItemProperties item = change.getSource();
      switch (change.getType()) {
      case 1:
      case 4:
        // added below this entry
        try {
          if (item.getLength() > 0 && item.getAncestor(1).equals(path)) {
            entries.putIfAbsent(item, new Entry(this, item));
          }
        } catch (PathException e) {
          // a path with no parent is never added below an entry
        }
        break;
      case 2:
      case 8:
        remove();
        break;
      default:
        invalidate(false);
      }
    }

    private void remove() {
      status = REMOVED;
      entries.remove(path, this);
      for (Entry entry : entries.values()) {
        if (entry.parent == this) {
          entry.remove();
        }
      }
    }
  }
}

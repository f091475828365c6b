/*
 * A hierarchy entry below a cached node entry (its pool), known by its name. Its item state is made
 * on first use and kept; the session's change poller gives the state factory, the id factory and
 * the path factory.
 */
package BririTra;

abstract class AbstractPoolItem implements HierarchyEntry {

  final HierarchyEntryParent pool;
  private final NodeId name;
  private final ChangePoller poller;
  private ItemState state;

  AbstractPoolItem(HierarchyEntryParent pool, NodeId name, ChangePoller poller) {
    this.pool = pool;
    this.name = name;
    this.poller = poller;
  }

  abstract ItemState createState() throws RepositoryException, ItemStateException;

  abstract ItemProperties computePath(boolean reuse) throws ItemStateException;

  /** The item's state, made by createState on first use. */
  ItemState getState() throws RepositoryException, ItemStateException {
    if (state == null) {
      state = createState();
    }
    return state;
  }

  ItemStateManager getItemStateManager() {
    return poller.getItemStateManager();
  }

  WorkQueue getItemIdFactory() {
    return poller.getItemIdFactory();
  }

  PathFactory getPathFactory() {
    return poller.getPathFactory();
  }

  @Override
  public HierarchyEntryParent getParent() {
    return pool;
  }

  @Override
  public NodeId getNodeId() {
    return name;
  }

  @Override
  public ItemProperties getProperties() throws ItemStateException {
    return computePath(false);
  }

  @Override
  public void refresh() {
  }

  /** A state already made no longer holds the server's data. */
  @Override
  public void invalidate(boolean recursive) {
    if (state != null) {
      state.markSuspended();
    }
  }

  /** Whether the state has been made. */
  @Override
  public boolean isAvailable() {
    return state != null;
  }
}

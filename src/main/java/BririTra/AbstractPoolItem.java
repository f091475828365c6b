/*
 * A hierarchy entry below a cached node entry (its pool), known by its name. Its item state is made
 * on first use and kept; the session's change poller gives the state factory, the id factory and
 * the path factory.
 */
package BririTra;

abstract class AbstractPoolItem implements HierarchyEntry {

  final HierarchyEntryParent pool;
  private final NodeId name;
  private final ChangePoller factories;
  private ItemState handle;

  AbstractPoolItem(HierarchyEntryParent pool, NodeId name, ChangePoller factories) {
    this.pool = pool;
    this.name = name;
    this.factories = factories;
  }

  abstract ItemState createHandle() throws RepositoryException, ItemStateException;

  abstract ItemProperties openStream(boolean reuse) throws ItemStateException;

  /** The item's state, made by createHandle on first use. */
  ItemState getHandle() throws RepositoryException, ItemStateException {
    if (handle == null) {
      handle = createHandle();
    }
    return handle;
  }

  ItemStateManager getConfig() {
    return factories.getStateManager();
  }

  WorkQueue getQueue() {
    return factories.getIdFactory();
  }

  Listeners getListeners() {
    return factories.getPathFactory();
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
    return openStream(false);
  }

  @Override
  public void refresh() {
  }

  /** A state already made no longer holds the server's data. */
  @Override
  public void invalidate(boolean recursive) {
    if (handle != null) {
      handle.markSuspended();
    }
  }

  /** Whether the state has been made. */
  @Override
  public boolean isAvailable() {
    return handle != null;
  }
}

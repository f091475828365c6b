/*
 * Wraps a pool node entry as an item state view, built only through create. Its handle comes from
 * the config for the item's path. Streams come from the pool and are wrapped by the listeners for
 * the session. The path is derived from the pool's path element through the queue.
 */
package BririTra;

/**
 * An <code>ExistingItemState</code> represents a wrapped
 * <code>ItemState</code> instance
 */
public class ExistingItemState extends AbstractPoolItem implements ItemStateView {

    private ExistingItemState(HierarchyEntryParent pool, NodeId id, ChangePoller def) {
        super(pool, id, def);
    }

    static ItemStateView create(HierarchyEntryParent pool, NodeId id, ChangePoller def) {
        return new ExistingItemState(pool, id, def);
    }

    @Override
    ItemState createHandle() throws RepositoryException, ItemStateException {
        return getConfig().createItemState(getItemPath(), this);
    }

    @Override
    ItemProperties openStream(boolean reuse) throws ItemStateException {
        ItemProperties properties = pool.getProperties();
        return getListeners().resolveChild(properties, getNodeId(), true);
    }

    @Override
    public ItemPath getItemPath() throws UnknownItemException, ItemStateException {
        return getQueue().childItemIdWithName(
                pool.getReference(), getNodeId());
    }

    @Override
    public MultiValueState getMultiValueState() throws RepositoryException, ItemStateException {
        // The handle must be a MultiValueState, or this cast throws ClassCastException.
        return (MultiValueState) getHandle();
    }

    @Override
    public boolean isValid() {
        return false;
    }
}

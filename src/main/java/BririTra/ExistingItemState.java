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

    private ExistingItemState(NodeEntry pool, NodeId id, NodeDefinition def) {
        super(pool, id, def);
    }

    static ItemStateView create(NodeEntry pool, NodeId id, NodeDefinition def) {
        return new ExistingItemState(pool, id, def);
    }

    @Override
    ItemState createHandle() throws RepositoryException, ItemStateException {
        return getConfig().createItemState(getItemPath(), this);
    }

    @Override
    ItemProperties openStream(boolean reuse) throws ItemStateException {
        ItemProperties properties = pool.openStream(reuse);
        return getListeners().wrap(properties, getSession(), true);
    }

    @Override
    public ItemPath getItemPath() throws ItemNotFoundException, ItemStateException {
        return getQueue().toPath(
                pool.getPathElement(), getSession());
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

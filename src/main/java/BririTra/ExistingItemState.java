/*
 * Wraps a pool node entry as an item state view, built only through create. Its state comes from
 * the state manager for the item's id. Its path is the pool's path with its name added by the path
 * factory. The id is derived from the pool's id and the name through the id factory.
 */
package BririTra;

/**
 * An <code>ExistingItemState</code> represents a wrapped
 * <code>ItemState</code> instance
 */
public class ExistingItemState extends AbstractPoolItem implements ItemStateView {

    private ExistingItemState(HierarchyEntryParent pool, NodeId id, ChangePoller changePoller) {
        super(pool, id, changePoller);
    }

    static ItemStateView create(HierarchyEntryParent pool, NodeId id, ChangePoller changePoller) {
        return new ExistingItemState(pool, id, changePoller);
    }

    @Override
    ItemState createState() throws RepositoryException, ItemStateException {
        return getItemStateManager().createItemState(getItemPath(), this);
    }

    @Override
    ItemProperties computePath(boolean reuse) throws ItemStateException {
        ItemProperties parentPath = pool.getProperties();
        return getPathFactory().resolveChild(parentPath, getNodeId(), true);
    }

    @Override
    public ItemPath getItemPath() throws UnknownItemException, ItemStateException {
        return getItemIdFactory().childItemIdWithName(
                pool.getReference(), getNodeId());
    }

    @Override
    public MultiValueState getMultiValueState() throws RepositoryException, ItemStateException {
        // The state must be a MultiValueState, or this cast throws ClassCastException.
        return (MultiValueState) getState();
    }

    @Override
    public boolean isValid() {
        return false;
    }
}

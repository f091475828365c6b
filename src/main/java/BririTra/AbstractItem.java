/*
 * Wraps an ItemState for an owning RepositorySession and relays the state's status changes to a set of
 * ItemChangeListeners. The constructor registers the given listeners and tells them the item is
 * attached. Only after that does it subscribe the item to its state, so listeners always get the
 * attach call, though they can see the item before it follows its state. statusChanged is the only
 * path from the state to the listeners. Path, context and existence checks all go through the
 * owning session.
 */
package BririTra;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Class AbstractItem implements base <code>Item</code> functionality.
 */
public abstract class AbstractItem implements ItemContainer, ItemStateListener {

    private final ItemState itemState;
    
    protected RepositorySession owner;

    /**
     * Used as a concurrent set: each listener is both key and value, so a listener added twice is
     * held and notified only once.
     */
    protected final Map<ItemChangeListener, ItemChangeListener> listeners = new ConcurrentHashMap<ItemChangeListener, ItemChangeListener>();

    public AbstractItem(RepositorySession ownerSession, ItemState itemState, ItemChangeListener[] initialListeners) {
	this.owner = ownerSession;
	this.itemState = itemState;

	// A null array just means there are no initial listeners.
	if(initialListeners != null)
	{
	    for(int i = 0; i < initialListeners.length; i ++)
	    {
		addListener(initialListeners[i]);
	    }
	}

	// Trigger notification that the item has been attached
	notifyAttached();

	// Register this item as listener to state changes
	itemState.addListener(this);
    }

    protected ItemState getItemState() {
	return itemState;
    }
 
    /**
     * Returns the node factory of the owning session.
     */
    protected JcrWorkspace getContext() {
	return owner.getWorkspace();
    }
 
    /**
     * Builds the path of this item from its state.
     */
    String getPath() {
	return PathUtil.getPath(getItemState(), owner);
    }
 
    /**
     * Checks if this item still exists.
     *
     * @throws ItemStateException if the owning session is not usable.
     * @throws UnknownItemException if this <code>Item</code> doesn't exist anymore.
     */
    protected void checkExists() throws ItemStateException {
	// The session check runs first, so an unusable session fails before the state is looked at.
	owner.checkOpen();

	// an existing state invalidates its hierarchy entry first
	if (itemState.getStatus() == 0)
	{
	    itemState.getHierarchyEntry().invalidate(false);
	}

	if (!HandleState.isValidStatus(itemState.getStatus()))
	{
	    throw new UnknownItemException("Item '" + this +
		      "' doesn't exist anymore. (Status = " + HandleState.statusName(itemState.getStatus()) + ")");
	}
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void statusChanged(ItemState state, int previousStatus) {
        // Only the wrapped state may call in; any other state is rejected with an exception rather
        // than ignored.
        if (state != itemState)
        {
            throw new IllegalArgumentException("Invalid argument: ItemState with changes status must be this.state");
        }

        switch (state.getStatus())
        { 
            case 1 :
                // For status 1 only previous statuses 0 and 7 reach listeners, and the flag passed is
                // true just for 7; other previous statuses are dropped.
                if (previousStatus == 0 || previousStatus == 7)
                {
                    notifyStatusChanged(previousStatus == 7);
                }
            break;

            case 8 : 
                // state no longer valid: stop listening and notify the listeners
                state.removeListener(this);
                notifyRemoved();               
            break;

            default :
            break;
        }
    }

    /**
     * Adds an <code>ItemChangeListener</code> to this repository item.
     *
     * @param listener
     *            the <code>ItemChangeListener</code> to add
     */
    void addListener(ItemChangeListener listener) {
	if(!listeners.containsKey(listener))
	{
	    listeners.put(listener, listener);
	}
    }

    /**
     * Removes an <code>ItemChangeListener</code> from this repository item.
     *
     * @param listener
     *            the <code>ItemChangeListener</code> to remove
     */
    void removeListener(ItemChangeListener listener) {
	listeners.remove(listener);
    }


    /**
     * Notifies the attached listeners that this item has been attached.
     */
    private void notifyAttached() {
	// Listeners are copied to an array first, so a listener may add or remove listeners during its
	// callback without changing who is called in this round.
	ItemChangeListener[] list = listeners.values().toArray(new ItemChangeListener[0]);
	for(ItemChangeListener one : list)
	    one.itemAttached(this);
    }

    /**
     * Notification callback when status of wrapped <code>ItemState</code> has changed.
     * @param modifiedOnServer <code>true</code> for previous status 7
     */
    private void notifyStatusChanged(boolean modifiedOnServer) {
	ItemChangeListener[] list = listeners.values().toArray(new ItemChangeListener[0]);
	for(ItemChangeListener one : list)
	    one.itemStatusChanged(this, modifiedOnServer);
    }

    /**
     * Notification callback when the wrapped <code>ItemState</code> was removed.
     */
    private void notifyRemoved() {
	ItemChangeListener[] list = listeners.values().toArray(new ItemChangeListener[0]);
	for(ItemChangeListener one : list)
	    one.itemRemoved(this);
    }

    /**
     * resolve item properties.
     * @return the properties of the item state
     */
    ItemProperties resolveItem() throws ItemStateException {
	return itemState.getProperties();
    }
}

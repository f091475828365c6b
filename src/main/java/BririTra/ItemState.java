/*
 * Tracks the integer status of one item in a hierarchy and tells registered listeners whenever it
 * changes. A new state starts at status 1, 3 or 4, or inherits 3 from any ancestor entry. Later
 * changes go through setStatus, which checks transitions with HandleState, rejects leaving the
 * terminal status 8 and turns status 7 back into 1 after notifying. Subclasses supply isReadOnly
 * and resolve. Registration and the notification snapshot both synchronize on the listener list,
 * so listeners may be added or removed from other threads while notifications run.
 */
package BririTra;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Base class for item state representations. An <code>{@link ItemState}</code>
 * holds the status of an item and notifies registered listeners when
 * the status changes.
 */
public abstract class ItemState
{
    /**
     * Package-visible; unlike hierarchyEntry, neither this nor stateManager is checked for null by
     * the constructor.
     */
    final ItemDefinitionProvider definition;

    final ItemStateManager stateManager;

    private int status;

    private final HierarchyEntry hierarchyEntry;

    /**
     * Guarded by synchronizing on the list itself. Since it is an ArrayList, a listener added
     * twice is notified twice, and remove drops one entry.
     */
    private final Collection<ItemStateListener> listeners = new ArrayList<>();

    private final Object lock = new Object();

    /**
     * Creates a new <code>{@link ItemState}</code> instance whose status is
     * resolved from the ancestors of the given hierarchy entry.
     *
     * @param hierarchyEntry - the {@link HierarchyEntry} managed by this state.
     * @param stateManager - the {@link ItemStateManager} instance that manages this state.
     */
    protected ItemState(HierarchyEntry hierarchyEntry, ItemDefinitionProvider definition, ItemStateManager stateManager)
    {
        // The parent chain is read before the other constructor runs, so the inherited status
        // reflects the ancestors at construction time.
        this(resolveStatus(hierarchyEntry == null ? null : hierarchyEntry.getParent()), hierarchyEntry, definition, stateManager);
    }

    /**
     * Creates a new <code>{@link ItemState}</code> instance.
     *
     * @param status the status to be used for this item state; must be 1, 3 or 4.
     * @param hierarchyEntry - the {@link HierarchyEntry} managed by this state.
     * @param stateManager - the {@link ItemStateManager} instance that manages this state.
     */
    protected ItemState(int status, HierarchyEntry hierarchyEntry, ItemDefinitionProvider definition, ItemStateManager stateManager)
    {
        if (hierarchyEntry == null)
        {
            throw new IllegalArgumentException("Cannot build ItemState from 'null' HierarchyEntry");
        }

        // Only 1, 3 and 4 are accepted as starting statuses; any other value, for example 8,
        // throws IllegalArgumentException.
        switch(status)
        {
            case 1:
            case 3:
            case 4:
                this.status = status;
                this.hierarchyEntry = hierarchyEntry;
                this.definition = definition;
                this.stateManager = stateManager;
                return;
            default:
            {
                throw new IllegalArgumentException("illegal status: " + status);
            }
        }
    }

    /**
     * Resolve the initial status of an {@link ItemState}: if any ancestor has
     * status 3, the state gets status 3 as well, otherwise status 1.
     *
     * @param hierarchyParent The direct {@link HierarchyEntryParent} of the entry being decorated by this new state.
     * @return 3 if an ancestor has status 3, otherwise 1.
     */
    private static int resolveStatus(HierarchyEntryParent hierarchyParent)
    {
        // Walks up from the direct parent and stops at the first ancestor with status 3. With a
        // parent at 1 and a grandparent at 3 the result is 3; with no parent, or no such ancestor,
        // it is 1.
        int status = 1;
        while (hierarchyParent != null) {
            if (hierarchyParent.getStatus() == 3) {
                status = 3;
                break;
            } else {
                hierarchyParent = hierarchyParent.getParent();
            }
        }

        return status;
    }

    /**
     * Return the hierarchy entry of the item.
     *
     * @return The hierarchy entry of the item.
     */
    public HierarchyEntry getHierarchyEntry() {
        return hierarchyEntry;
    }

    /**
     * Return an indicating whether this state is pending or modified.
     *
     * @return <code>true</code> if the status is pending or modified.
     */
    public boolean isTransient() {
        // getStatus is called twice here, refreshing the hierarchy entry each time.
        return HandleState.isPendingStatus(getStatus()) ||
                HandleState.isModifiedStatus(getStatus());
    }

    /**
     * Return the ID of the underlying item.
     *
     * @return NodeId of the underlying item.
     */
    public NodeId getNodeId() {
        return getHierarchyEntry().getNodeId();
    }

    public abstract boolean isReadOnly();

    /**
     * Return the properties of the hierarchy entry.
     *
     * @return the properties of the hierarchy entry.
     */
    public ItemProperties getProperties() throws ItemStateException {
        return getHierarchyEntry().getProperties();
    }

    /**
     * Return the reference of the parent of the hierarchy entry.
     *
     * @return the reference of the parent of this state, or null if there is no parent.
     */
    public ItemRef getParentItem() throws RepositoryException, ItemStateException {
        return (getHierarchyEntry().getParent() != null) ? getHierarchyEntry().getParent().getReference() : null;
    }

    /**
     * Returns the status of this <code>Item</code> after refreshing the hierarchy entry.
     *
     * @return the status of this item.
     */
    public int getStatus() {
        // Every read refreshes the hierarchy entry before returning the stored status, so this
        // getter is not free of side effects on the entry.
        getHierarchyEntry().refresh();
        return status;
    }

    /**
     * Sets the status of this <code>Item</code> and notifies the registered
     * listeners with the old status. Status 8 is terminal; status 7 is
     * reset to 1 after the listeners have been notified.
     *
     * @param newStatus the new status
     */
    public void setStatus(int newStatus) {
        int oldStatus = status;
        // Setting the current status again does nothing and notifies no one, even in the terminal
        // status 8.
        if (oldStatus != newStatus) {
            if (oldStatus == 8) {
                // when the state is in terminal status any further invocations are not permitted
                throw new IllegalStateException("State is already in terminal status "+HandleState.statusName(oldStatus));
            }
            if (!HandleState.isTransitionAllowed(oldStatus, newStatus)) {
                throw new IllegalArgumentException("Invalid new status "+HandleState.statusName(newStatus)+" for state with status "+HandleState.statusName(oldStatus));
            }

            // The stored status is whatever HandleState.nextStatus returns, which can differ from
            // newStatus; listeners receive the old status and read the new one from this state.
            this.status = HandleState.nextStatus(oldStatus, newStatus);

            // Listeners are copied under the lock and called outside it, so a listener can add or
            // remove listeners during notification without a ConcurrentModificationException; null
            // entries are skipped.
            ItemStateListener[] listeners;
            synchronized (this.listeners) {
                listeners = this.listeners.toArray(new ItemStateListener[this.listeners.size()]);
            }
            for (int i = 0; i < listeners.length; i++) {
                if (listeners[i] != null) {
                    listeners[i].statusChanged(this, oldStatus);
                }
            }

            // Status 7 is seen only by the listeners notified above; afterwards the state reads as
            // 1, so 7 is never kept as the stored status.
            if (this.status == 7) {
                this.status = 1;
            }
        }
    }

    public abstract Listener resolve(ItemState overlayedState, boolean merge);

    /**
     * Registers a listener with this <code>ItemState</code> so that the listener
     * will be notified on status changes of this item.
     *
     * @param listener the listener to register
     */
    public void addListener(ItemStateListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * Removes <code>listener</code> as a registered
     * <code>ItemStateListener</code> from this <code>ItemState</code>.
     *
     * @param listener the listener to remove.
     */
    public void removeListener(ItemStateListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Moves a state with status 1 to status 0.
     */
    public void markSuspended() {
        // Goes through setStatus, so the change from 1 to 0 must pass the transition check and
        // notifies listeners; any other status is left alone.
        if (status == 1) {
            setStatus(0);
        }
    }

    /**
     * Container class to be used by "ItemState.resolve()".
     */
    public interface Listener {
        boolean isComplete();
        void handle();
    }

}

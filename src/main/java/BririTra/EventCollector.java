/*
 * Applies batches of change events to the hierarchy entries held by an ItemRegistry. onEvent skips
 * empty events, gathers the changes and hands them to dispatch, which works in three passes. It
 * first records the ids of type 2 changes and sets aside type 1 and 4 changes. It then applies the
 * set-aside changes in repeated rounds until their targets can be found. Last, it applies the
 * remaining changes in event order by type. For pseudo path types the constructor also prepares
 * one initial event, which getPending exposes.
 */
package BririTra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

/**
 * Collects and dispatches ChangeEvents
 *
 */
public class EventCollector implements EventSource {

    private final ItemRegistry store;
    private final Collection<EventItem> pending;

    /**
     * Create a new instance of this class
     */
    public EventCollector(ChangePoller poller, ItemRegistry store, ItemType pathType) {
	this.store = store;

	// Only PSEUDO paths get an initial event, built by the poller for the reader's root; if
	// building it fails, the list stays empty.
	if(pathType == ItemType.PSEUDO)
	{
	    EventItem ret = null;
	    try
	    {
		ret = poller.createEventItem(127, poller.getPathFactory().root(), true, null, null, true);
	    }
	    catch (ItemStateException ex)
	    {
		// ignore  
	    }

	    if(ret == null)
	    {
		pending = new ArrayList<EventItem>();
	    }
	    else
	    {
		pending = new ArrayList<EventItem>();
		pending.add(ret);
	    }
	}
	else
	{
	    pending = new ArrayList<EventItem>();
	}
    }

    /**
     * Return collected Pseudo events (if any).
     */
    @Override
    public Collection<EventItem> getPending()
    {
	// Returns the live list, not a copy.
	return pending;
    }

    /**
     * Dispatch changes to the Items in the provided ChangeEvent
     *
     * @param changes EVent/changes to apply to local/previously retrieved Items
     */
    @Override
    public void onEvent(ChangeEvent changes) {
	if(changes.isEmpty()) return;

	dispatch(collectEvents(changes));
    }

    /**
     * Applies the provided changes to the hierarchy entries of the registry.
     */
    private void dispatch(final Collection<ItemChange> changes) {
	if(changes.isEmpty())
	{
	    return;
	}

	HashSet<Object> movedEntries = new HashSet<Object>();
	// Local set of deferred changes, separate from the pending field; because it is a set, its
	// order is not event order.
	Collection<ItemChange> pending = new HashSet<ItemChange>();

	// Collect modified entries and set aside change types 1 and 4
	for(final SafeIterator it = Iterables.iterate(changes); it.hasNext();)
	{
	    final ItemChange change = (ItemChange) it.next();
	    final int evtType = change.getType();

	    if(evtType == 2)
	    {
		movedEntries.add(change.getItemId());
	    }
	    else if((evtType == 1) || (evtType == 4))
	    {
		pending.add(change);
		// Removing them from changes keeps the final pass from applying them a second time.
		it.remove();
	    }
	}

	// Process the set aside events as long as progress was made
	for(boolean progress = true; (!pending.isEmpty()) && progress;)
	{
	    progress = false;
	    for(final SafeIterator it = Iterables.iterate(pending); it.hasNext();)
	    {
		final ItemChange change = (ItemChange) it.next();
		final ItemKey targetID = change.getTargetId();

		HierarchyEntry target = null;
		if(targetID != null)
		{
		    target = store.getEntry(targetID);
		    // When the key lookup misses, the entry is searched by the source's properties; a
		    // lookup failure leaves the target null, so the change waits for a later round.
		    if((target == null) && (change.getSource() != null) && (targetID.getPath() != null))
		    {
			try
			{
			    // fall back to a lookup by the source's properties
			    final ItemProperties props = change.getSource().getAncestor(1);            
			    target = store.findEntry(props);
			}
			catch (ItemStateException ex)
			{
			    // ignore
			}
		    }
		}

		if((target != null) && target.isAvailable())
		{
		    ((HierarchyEntryParent)target).apply(change);
		    it.remove();
		    progress = true;
		}
	    } 
	}

	/* And finally process all other events in event order: */

	for(ItemChange change: changes)    
	{
	    final int evtType = change.getType();
	    final ItemKey targetID = change.getTargetId();

	    final HierarchyEntryParent target = (targetID != null) ? (HierarchyEntryParent)store.getEntry(targetID) : null;

	    switch(evtType)
	    {
		case 2:
		case 8:
		{
		    // Skip entries that were already marked as modified above
		    if((target != null) && !movedEntries.contains(targetID))
		    {
			target.apply(change);
		    }
		    break;
		}
		case 16:
		{
		    // Type 16 changes are applied whenever their target exists, whatever the first pass
		    // recorded.
		    if(target != null)
		    {
			target.apply(change);
		    }
		}
		break;
		case 32:
		{
		    throw new UnsupportedOperationException("Implementation missing");
		}
		case 64:
		{
		    throw new UnsupportedOperationException("Implementation missing");
		}
		// A type not handled here stops dispatch with an exception, leaving later changes
		// unapplied.
		default:
		    throw new IllegalArgumentException("Invalid evt type: " + change.getType());
	    }
	}
    } 

    /**
     * Collect all events (changes) to be dispatched.
     *
     * @param collectedEvents the event to collect the changes for
     */
    private static Collection<ItemChange> collectEvents(final ChangeEvent collectedEvents) {
	final Collection<ItemChange> ret = new ArrayList<ItemChange>();

	for(SafeIterator it = Iterables.iterate(collectedEvents); it.hasNext();)
	{
	    ret.add((ItemChange) it.next());
	}

	return ret;
    }
}

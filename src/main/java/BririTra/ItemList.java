/*
 * Keeps an ordered collection of items found by key, by key and 1-based position, or by key and
 * alias. Each item sits in a Slot of SlotRing, a ring with a sentinel that fixes the overall
 * order. KeyIndex holds, per key, either one slot or an ordered list of slots giving the per-key
 * positions. Every insert, move and removal has to update both, so that a key's list order matches
 * the ring order of its slots. Items come from the factory given the source, a key and an alias,
 * and a slot with no value gets one created when first read.
 */
package BririTra;

import BririTra.ItemList.SlotRing.Slot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.NoSuchElementException;

public class ItemList implements KeyedEntryList
{
	private final KeyedEntry source;
	private final KeyedEntryFactory factory;
	private final SlotRing slots;
	private final KeyIndex index = new KeyIndex();
	/**
	 * Set true once contents were loaded by the constructor or by loadAll; isListComplete() reads it.
	 */
	private boolean initialized = false;
	private final Object slotLock = new Object();


	public ItemList(KeyedEntry source, KeyedEntryFactory factory, SafeIterator<ListedEntry> contents)
	{
		this.source = source;
		this.factory = factory;
		this.slots = new SlotRing(this);

		// A null iterator leaves the list unloaded until loadAll runs; a non-null one, even an
		// empty one, marks it loaded.
		if (contents == null)
		{
			initialized = false;
		}
		else
		{
			while (contents.hasNext())
			{
				ListedEntry current = contents.next();
				// Each entry supplies the key, the alias and the 1-based position.
				insertEntry(factory.createEntry(source, current.listedKey(), current.listedAlias()), current.listedIndex());
			}
			initialized = true;
		}
	}

	
	@Override
	public void insertEntry(KeyedEntry item, int index)
	{
		synchronized (slotLock)
		{
			// Zero passes and means append after the key's existing slots.
			if (index < 0)
			{
				throw new IllegalArgumentException("Invalid index" + index);
			}

			insertItem(item, index);
		}
	}



	@Override
	public KeyedEntry removeEntry(KeyedEntry item)
	{
		synchronized (slotLock)
		{
			// Use identity for cases with duplicate ids
			Slot slot = slots.detachSlot(item);
			// Returns null when this exact instance is absent. Otherwise the slot, already out of the
			// ring, is dropped from the key index too.
			if (slot != null)
			{
				index.removeSlot(item.listKey(), slot);
				return item;
			}

			return null;
		}
	}


	/**
	 * Merges a fresh sequence into the current slots. An entry matching a slot by alias or
	 * position reuses that slot, and any other entry gets a new one. slot tracks the last one
	 * placed, so each entry lands right after it. Example: ring [A, B] with contents B then A
	 * leaves B, then moves A after B, giving [B, A]; the first entry is never moved.
	 */
	void loadAll(SafeIterator<ListedEntry> contents)
	{
		synchronized (slotLock)
		{
			Slot slot = null;
			while (contents.hasNext())
			{
				ListedEntry cursor = contents.next();
				Slot existing = index.findSlot(cursor.listedKey(), cursor.listedIndex(), cursor.listedAlias());
				if (existing == null)
				{
					slot = createSlot(factory.createEntry(source, cursor.listedKey(), cursor.listedAlias()), cursor.listedIndex(), slot);
				}
				else
				{
					if (slot != null && slot != existing)
					{
						moveSlot(existing, slot);
					}
					slot = existing;
				}
			}

			initialized = true;
		}
	}


	@Override
	public boolean isListComplete()
	{
		// Ready when loaded and source.entryStatus() is nonzero, or, loaded or not, when it is 4 or
		// HandleState.isTerminalStatus accepts it.
		return (source.entryStatus() != 0 && initialized) || source.entryStatus() == 4 || HandleState.isTerminalStatus(source.entryStatus());
	}


	@Override
	public SafeIterator<KeyedEntry> iterateEntries()
	{
		// Items are copied into a new list in ring order, so the result does not follow later ring
		// changes. Reading a slot here may create its missing item.
		ArrayList<KeyedEntry> resolved = new ArrayList<KeyedEntry>();
		SafeIterator<Slot> iterator = slots.iterateSlots();
		while (iterator.hasNext())
		{
			Slot slot = iterator.next();
			resolved.add(slot.getItem());
		}

		return SafeIterators.of(resolved);
	}


	@Override
	public List<KeyedEntry> entriesFor(ListKey key)
	{
		return index.getAll(key);
	}


	@Override
	public KeyedEntry entryAt(ListKey key, int index1Based)
	{
		if (index1Based < 1)
		{
			throw new IllegalArgumentException("index is 1-based");
		}

		return index.getAt(key, index1Based);
	}


	@Override
	public KeyedEntry entryByAlias(ListKey key, String alias)
	{
		if (key == null || alias == null)
		{
			throw new IllegalArgumentException();
		}

		for (KeyedEntry item : entriesFor(key))
		{
			if (alias.equals(item.entryAlias()))
			{
				return item;
			}
		}

		return null;
	}


	/**
	 * Puts item at the given 1-based position among its key's slots, with 0 meaning append. Empty
	 * lower positions get placeholder items first, so inserting at 3 into an empty key recursively
	 * creates placeholders at 1 and 2. The new slot goes to the ring end and into the key index.
	 * If a slot already held that position, relink moves the new one in front of it in both
	 * places.
	 */
	private Slot insertItem(KeyedEntry item, int index1Based)
	{
		ListKey key = item.listKey();
		Slot current = null;
		if (index1Based >= 1)
		{
			current = index.getSlot(key, index1Based);
		}

		// fill any gaps before the requested index with placeholder items
		for (int i = 1; i < index1Based; i++)
		{
			if (index.getSlot(key, i) == null)
			{
				insertItem(factory.createEntry(source, key, null), i);
			}
		}

		Slot slot = slots.addSlot(item, index1Based);
		index.putSlot(key, index1Based, slot);

		if (current != null)
		{
			relink(key, slot, current);
		}

		return slot;
	}

	
	private Slot createSlot(KeyedEntry item, int index1Based, Slot after)
	{
		Slot slot = slots.insertSlot(item, index1Based, after);
		index.putSlot(item.listKey(), index1Based, slot);
		return slot;
	}


	/**
	 * The new 0-based list place is the number of same-key slots before slotToInsert in the ring,
	 * not counting slot itself. For example, ring [A1, B, A2, Anew] with slotToInsert A2 gives 1.
	 * A null slotToInsert gives -1, which reposition treats as append. Keys with a single slot
	 * have no list to reorder.
	 */
	private void relink(ListKey key, Slot slot, Slot slotToInsert)
	{
		if (index.hasKey(key))
		{
			int newIndex;
			if (slotToInsert != null)
			{
				// position among the slots with the same key
				newIndex = 0;
				SafeIterator<Slot> it = slots.iterateSlots();
				while (it.hasNext())
				{
					Slot s = it.next();
					if (s == slotToInsert)
					{
						break;
					}
					if (s != slot && key.equals(s.key))
					{
						newIndex++;
					}
				}
			}
			else
			{
				newIndex = -1;
			}

			index.reposition(key, slot, newIndex);
		}

		slots.linkSlot(slot, slotToInsert);
	}


	/**
	 * Makes slot directly follow after, or go to the front when after is null, and does nothing
	 * when it already follows. Example: in ring [A1, B, A2], moving A1 after B counts no other A
	 * up to B, so A1 stays first in the key list and the ring becomes [B, A1, A2].
	 */
	private void moveSlot(Slot slot, Slot after)
	{
		if (slot == null)
		{
			throw new NoSuchElementException();
		}

		if (after == null)
		{
			// move to front
			after = slots.head();
		}

		Slot next = after.nextSlot();
		if (next !=  slot)
		{
			ListKey key = slot.key;
			// add back in at new position in list and in key array

			if (index.hasKey(key))
			{
				int newIndex = 0;
				if (after != slots.head())
				{
					SafeIterator<Slot> it = slots.iterateSlots();
					while (it.hasNext())
					{
						Slot s = it.next();
						if (key.equals(s.key) && s != slot)
						{
							newIndex++;
						}
						if (s == after)
						{
							break;
						}
					}
				}

				index.reposition(key, slot, newIndex);
			}

			// link the slot with next after removal
			slots.linkSlot(slot, next);
		}
	}

	
	/**
	 * putSlot moves a key from singlesByKey to listsByKey when a second slot arrives. The key then
	 * stays in listsByKey after removals, so hasKey means a list exists, not that slots remain.
	 */
	static class KeyIndex
	{
		private final HashMap<ListKey, ArrayList<Slot>> listsByKey = new HashMap<ListKey, ArrayList<Slot>>();
		private final HashMap<ListKey, Slot> singlesByKey = new HashMap<ListKey, Slot>();

		public KeyIndex()
		{}

		
		public boolean hasKey(ListKey key)
		{
			return listsByKey.containsKey(key);
		}


		private Object getValue(ListKey key)
		{
			Slot slot = singlesByKey.get(key);
			if (slot != null)
			{
				return slot.getItem();
			}
			
			ArrayList<Slot> slotList = listsByKey.get(key);
			if (slotList == null)
			{
				return null;
			}

			ArrayList<KeyedEntry> items = new ArrayList<KeyedEntry>();
			for (Slot s : slotList)
			{
				items.add(s.getItem());
			}
			return items;
		}


		public List<KeyedEntry> getAll(ListKey key)
		{
			Object obj = getValue(key);
			if (obj == null)
			{
				return new ArrayList<KeyedEntry>();
			}

			if (obj instanceof ArrayList<?>)
			{
				ArrayList<KeyedEntry> items = new ArrayList<KeyedEntry>();
				items.addAll((ArrayList<KeyedEntry>)obj);
				return items;
			}
			else
			{
				ArrayList<KeyedEntry> items = new ArrayList<KeyedEntry>();
				items.add((KeyedEntry)obj);
				return items;
			}
		}


		public KeyedEntry getAt(ListKey key, int index1Based)
		{
			Object obj = getValue(key);
			if (obj == null)
			{
				return null;
			}

			if (obj instanceof List<?>)
			{
				return itemAt((ArrayList<KeyedEntry>)obj, index1Based);
			}
			else
			{
				return index1Based == 1 ? (KeyedEntry)obj : null;
			}
		}


		public Slot getSlot(ListKey key, int index1Based)
		{
			if (index1Based < 1)
			{
				throw new IllegalArgumentException("Illegal index " + index1Based);
			}

			Slot result = singlesByKey.get(key);
			if (result != null)
			{
				return index1Based == 1 ? result : null;
			}

			List<Slot> slotList = listsByKey.get(key);			
			int zeroBased = index1Based - 1;

			return slotList != null && zeroBased < slotList.size() ? slotList.get(zeroBased) : null;
		}


		public Slot findSlot(ListKey key, int index1Based, String alias)
		{
			if (alias != null)
			{
				Slot slot = singlesByKey.get(key);
				if (slot != null)
				{
					if (alias.equals(slot.getItem().entryAlias()))
					{
						return slot;
					}
				}
				else
				{
					List<Slot> slotArray = listsByKey.get(key);
					if (slotArray != null)
					{
						for (Slot s : slotArray)
						{
							if (alias.equals(s.getItem().entryAlias()))
							{
								return s;
							}
						}
					}
				}
			}
			return getSlot(key, index1Based);
		}


		public void putSlot(ListKey key, int index1Based, Slot value)
		{
			// Example: a key holding single S1 gets S2 at position 1, giving list [S2, S1].
			// Positions outside 1 to size+1, including 0, append.
			Slot single = singlesByKey.remove(key);
			ArrayList<Slot> slots;
			if (single != null)
			{
				slots = new ArrayList<Slot>();
				slots.add(single);
				listsByKey.put(key, slots);
			}
			else
			{
				slots = listsByKey.get(key);
			}

			if (slots == null)
			{
				singlesByKey.put(key, value);
			}
			else
			{
				int index0Based = index1Based - 1;
				if (index0Based >= 0 && index0Based <= slots.size())
				{
					slots.add(index0Based, value);
				}
				else
				{
					slots.add(value);
				}
			}
		}

		
		public Slot removeSlot(ListKey key, Slot value)
		{
			Slot removed = singlesByKey.remove(key);
			if (removed == null)
			{
				List<Slot> list = listsByKey.get(key);
				if (list != null && list.remove(value))
				{
					removed = value;
				}
			}
			return removed;
		}


		public void reposition(ListKey key, Slot slot, int index0Based)
		{
			List<Slot> items = listsByKey.get(key);
			if (items != null)
			{
				items.remove(slot);

				if (index0Based >= 0 && index0Based <= items.size())
				{
					items.add(index0Based, slot);
				}
				else
				{
					items.add(slot);
				}
			}
		}

		
		private static KeyedEntry itemAt(List<KeyedEntry> items, int index1Based)
		{
			return index1Based > items.size() ? null : items.get(index1Based - 1);
		}
	}


	/**
	 * Ring of slots built on LinkedRing. Field ringHead is the sentinel that iteration starts after and stops
	 * at, and modCount is the counter SlotIterator checks for changes.
	 */
	public final class SlotRing extends LinkedRing<KeyedEntry>
	{
		private final ItemList owner;

		public SlotRing(ItemList owner)
		{
			super();
			this.owner = owner;
			initRing();
		}


		/**
		 * Finds the slot holding this exact item instance.
		 */
		private Slot findSlot(KeyedEntry item)
		{
			SafeIterator<Slot> iterSlots = iterateSlots();
			while (iterSlots.hasNext())
			{
				Slot slot = iterSlots.next();
				if (slot.getItem() == item)
				{
					return slot;
				}
			}
			return null;
		}


		private Slot head()
		{
			return (Slot)ringHead;
		}


		Slot addSlot(KeyedEntry item, int index1Based)
		{
			Slot slot = new Slot(owner, this, item, index1Based);
			// Add in-between last elements, so appended to end
			linkBefore(slot, ringHead);

			return slot;
		}
		

		/**
		 * Places the new slot right after lastChild. A null lastChild, like a missing next node,
		 * puts it at the ring end as addSlot does.
		 */
		Slot insertSlot(KeyedEntry item, int index1Based, Slot lastChild)
		{
			Slot slot;
			if (lastChild == null)
			{
				slot = new Slot(owner, this, item, index1Based);
				linkBefore(slot, ringHead);
			}
			else if (lastChild.nextSlot() == null)
			{
				slot = addSlot(item, index1Based);
			}
			else
			{
				slot = new Slot(owner, this, item, index1Based);
				linkBefore(slot, lastChild.nextSlot());
			}
			return slot;
		}

		
		/**
		 * Searches by identity, then unlinks the slot with the same one-argument call that
		 * linkSlot uses before re-adding.
		 */
		Slot detachSlot(KeyedEntry item)
		{
			Slot slot = findSlot(item);

			if (slot != null)
			{
				slot.release();
			}

			return slot;
		}


		void linkSlot(Slot slot, Slot next)
		{
			unlink(slot);
			if (next == null)
			{
				linkBefore(slot, ringHead);
			}
			else
			{
				linkBefore(slot, next);
			}
		}


		@Override
		protected LinkedRing<KeyedEntry>.RingNode createHead()
		{
			return new Slot(owner, this);
		}


		private SafeIterator<Slot> iterateSlots()
		{
			return new SlotIterator(this);
		}


		final class Slot extends LinkedRing<KeyedEntry>.RingNode
		{
			private final ListKey key;
			private final ItemList owner;
			private final SlotRing ring;


			public Slot(ItemList owner, SlotRing ring)
			{
				super();
				this.owner = owner;
				this.ring = ring;
				this.key = null;
			}


			public Slot(ItemList owner, SlotRing ring, KeyedEntry value, int softIndex)
			{
				super(value);
				this.owner = owner;
				this.ring = ring;
				this.key = value.listKey();
			}


			/**
			 * Values cannot be replaced through this override; resolveItem stores the item it
			 * creates with super.setNodeValue directly.
			 */
			@Override
			protected void setNodeValue(KeyedEntry newValue)
			{
				throw new UnsupportedOperationException("Not implemented");
			}


			protected KeyedEntry resolveItem()
			{
				KeyedEntry item = (KeyedEntry)super.nodeValue();
				if (item == null && this != ring.ringHead)
				{
					// lazily create the missing item for this key
					item = owner.factory.createEntry(owner.source, key, null);
					super.setNodeValue(item);
				}

				return item;
			}


			public KeyedEntry getItem()
			{
				return resolveItem();
			}

			
			public void release()
			{
				ring.unlink(this);
			}


			public Slot nextSlot()
			{
				return (Slot)super.nextNode();
			}


			@Override
			protected Object nodeValue()
			{
				return resolveItem();
			}
		}


		/**
		 * hasNext throws once the ring's counter modCount differs from its value at construction, so
		 * relink and moveSlot finish iterating before they relink.
		 */
		class SlotIterator implements SafeIterator
		{
			private final SlotRing ring;
			private final int expectedCount;
			private Slot next;


			public SlotIterator(SlotRing ring)
			{
				this.ring = ring;
				this.next = ((Slot)ring.ringHead).nextSlot();
				this.expectedCount = ring.modCount;
			}


			@Override
			public boolean hasNext()
			{
				checkModification();
				return next != ring.ringHead;
			}


			public Slot nextSlot()
			{
				if (!hasNext())
					throw new NoSuchElementException();
				Slot result = next;
				next = next.nextSlot();
				return result;
			}

			
			@Override
			public Object next()
			{
				return nextSlot();
			}

			
			@Override
			public void remove()
			{
				throw new UnsupportedOperationException("remove");
			}


			private void checkModification()
			{
				if (expectedCount != ring.modCount)
				{
					throw new RuntimeException("Concurrent Modification");
				}
			}
		}
	}

}

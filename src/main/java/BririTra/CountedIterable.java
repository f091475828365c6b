/*
 * Item group that turns repeating entries into one group per repetition. addItem and setNodes mark
 * the group as repeating and track the largest entry count. nextExpansion walks the indexes from 0
 * up to that count, and markExpanded flags every group that holds an exhausted repeating entry.
 */
package BririTra;

import java.util.Iterator;

class CountedIterable extends AbstractItemGroup implements Expandable, ItemGroup {
	private int maxCount = 0;
	private int index = 0;
	private boolean repeating;

	public CountedIterable(boolean optional, String name, ResourceNode node, int[] startIndexes, int[] endIndexes) {
		super(name, node, optional, startIndexes, endIndexes);
	}

	public CountedIterable(boolean optional, String name, ResourceNode node, int[] startIndexes, int[] endIndexes, int flags) {
		super(name, node, optional, startIndexes, endIndexes, flags);
	}

	@Override
	public void addItem(GroupEntry entry) {
		super.addItem(entry);
		if (entry instanceof RepeatingEntry) {
			this.repeating = true;
			// maxCount is the highest count among the repeating entries, so expansion runs as many
			// times as the longest entry requires.
			int count = ((RepeatingEntry) entry).getCount();
			if (this.maxCount < count) {
				this.maxCount = count;
			}
		}

	}

	@Override
	public void setNodes(GroupNode first, GroupNode second) {
		super.setNodes(first, second);
		// A repeating second node makes the group repeating even with no repeating entries;
		// maxCount then stays 0 and nextExpansion returns null at once.
		this.repeating |= second instanceof RepeatingNode;
	}

	@Override
	public boolean isRepeating() {
		return this.repeating;
	}

	@Override
	public boolean isFixed() {
		return false;
	}

	// Returns the next expansion of the repeating entries, or null when all are used up
	@Override
	public ItemGroup nextExpansion(boolean restart) {
		if (!this.isRepeating()) {
			// A group that does not repeat expands to itself once, on the restart call, and to
			// null afterwards.
			return restart ? this : null;
		} else {
			if (restart) {
				this.index = 0;
			}

			if (this.index >= this.maxCount) {
				return null;
			} else {
				// With more than one repetition, one fresh group is created and cleared and
				// refilled on each attempt; with exactly one repetition, the group itself is
				// returned and no items are copied.
				boolean copy = this.maxCount > 1;
				CountedIterable target = copy ? AbstractItemGroup.createCounted(this.getName(), this.getNode(), this.isOptional(), this.getStartIndexes(), this.getEndIndexes()) : this;

				while (true) {
					CountedIterable result = target;
					if (copy) {
						result.clear();
					}

					Iterator iterator = this.iterator();

					while (iterator.hasNext()) {
						GroupEntry entry = (GroupEntry) iterator.next();
						GroupEntry current = entry;
						if (entry instanceof RepeatingEntry) {
							RepeatingEntry repeatingEntry = (RepeatingEntry) entry;
							current = repeatingEntry.itemAt(this.index);
							// An exhausted entry at the current index discards that expansion. The
							// loop then moves to the next index until an expansion succeeds, or
							// returns null once the count runs out.
							if (repeatingEntry.isExhausted()) {
								result = null;
								break;
							}
						}

						if (copy) {
							result.addItem(current);
						}
					}

					++this.index;
					if (this.index >= this.maxCount || result != null) {
						return result;
					}
				}
			}
		}
	}

	@Override
	public void markExpanded(ItemGroupMap groups) throws Exception {
		if (groups != null && this.isRepeating()) {
			Iterator groupIterator = groups.getGroups().iterator();

			while (true) {
				if (!groupIterator.hasNext()) {
					return;
				}

				ItemGroup group = (ItemGroup) groupIterator.next();

				Iterator entryIterator = group.iterator();

				while (entryIterator.hasNext()) {
					GroupEntry entry = (GroupEntry) entryIterator.next();
					// One exhausted repeating entry is enough to mark the group's mapped entry
					// dirty; the break keeps it from being marked more than once.
					if (entry instanceof RepeatingEntry && ((RepeatingEntry) entry).isExhausted()) {
						groups.get(group).markDirty();
						break;
					}
				}
			}
		}

	}
}

/*
 * Maps sets of node types to their definitions, and stores each set as a bitmap whose bit
 * positions are indexes that the cache assigns to node types the first time it sees them.
 * createSet builds a NodeTypeSet that calls back into indexOf for every member, so the bit layout
 * depends on the order in which node types are first seen. register and put store each set both in
 * the definitions map and in a sorted set. findEquivalent walks that sorted set, largest sets
 * first. The index map and nodeTypesById must stay in step: index i always maps back to the node
 * type held at slot i.
 */
package BririTra;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.TreeSet;

/**
 * Cache of effective node types, keyed by sets of node types that are stored
 * as bitmaps over an index assigned to each node type.
 */
class EffectiveNodeTypeCache implements EffectiveNodeTypeProvider
{
	/** Single-bit masks for each bit position of a long. */
	private static final long[] bitMasks;
	
	/**
	 * Registered keys, kept in NodeTypeSet.compareTo order, so that iteration in findEquivalent
	 * meets sets with more node types first.
	 */
	private final TreeSet<MergeableRange> nodeTypeSets;
	
	/**
	 * Definition for each registered set; contains and get look up here, so lookups depend on
	 * NodeTypeSet equals and hashCode.
	 */
	private final HashMap<MergeableRange, NodeTypeDefinition> definitions;
	
	/**
	 * Index assigned to each node type; the index is the node type's bit
	 * position in a node type set.
	 */
	private final HashMap<NodeId, Integer> indexByNodeType;
	
	/** Node types by their assigned index. */
	private NodeId[] nodeTypesById;
	
	/**
	 * Fills bitMasks so that entry i is 1L shifted left by i, e.g. entry 3 is 8.
	 */
	static
	{
		bitMasks = new long[64];
		int i = 0;
		for (; i < 64; ++i)
		{
			bitMasks[i] = 1l << i;
		}
	}
	
	EffectiveNodeTypeCache()
	{
		this.indexByNodeType = new HashMap<NodeId, Integer>();
		// Starts with room for 1024 indexes; indexOf doubles the array when a new index reaches
		// its length.
		this.nodeTypesById = new NodeId[1024];
		
		this.nodeTypeSets = new TreeSet<MergeableRange>();
		this.definitions = new HashMap<MergeableRange, NodeTypeDefinition>();
	}
	
	@Override
	public MergeableRange createSet(final NodeId[] p)
	{
		// The capacity is the current index count plus the number of given types, which covers the
		// highest index any of them can receive: with 70 types indexed and 3 new ones, indexes
		// reach at most 72, and the set gets 73/64+1 = 2 words.
		return new NodeTypeSet(this, p, this.indexByNodeType.size() + p.length);
	}
	
	@Override
	public void register(final NodeTypeDefinition def)
	{
		this.put(this.createSet(def.getNodeIds()), def);
	}
	
	@Override
	public void put(final MergeableRange p, final NodeTypeDefinition def)
	{
		// Both collections must be updated together: contains and get read the map, while
		// findEquivalent scans the sorted set.
		this.definitions.put(p, def);
		this.nodeTypeSets.add(p);
	}
	
	@Override
	public MergeableRange findEquivalent(final MergeableRange q)
	{
		// An exact match by equals wins before the scan, and in that case the query object itself
		// is returned, not the stored key.
		if (this.contains(q))
		{
			return q;
		}
		for (final MergeableRange r : this.nodeTypeSets)
		{
			// containsAll is true when every bit of r is also set in q, so the first stored set
			// contained in q is returned; because larger sets are visited first, it is one of the
			// largest such sets. The result is null when no stored set fits.
			if (q.containsAll(r))
			{
				return r;
			}
		}
		return null;
	}
	
	@Override
	public boolean contains(final MergeableRange set)
	{
		return this.definitions.containsKey(set);
	}
	
	@Override
	public NodeTypeDefinition get(final MergeableRange p)
	{
		return this.definitions.get(p);
	}
	
	/**
	 * Internal method that returns an ID for a given NodeId, or
	 * creates a new one.
	 * 
	 * @param key The key.
	 */
	private int indexOf(final NodeId key)
	{
		// The first lookup runs outside the lock; it is repeated inside the lock so that two
		// callers cannot assign different indexes to the same node type.
		Integer i = this.indexByNodeType.get(key);
		if (i == null)
		{
			synchronized (this.indexByNodeType)
			{
				i = this.indexByNodeType.get(key);
				if (i == null)
				{
					// The new index equals the map size before insertion, so indexes run 0, 1, 2
					// and so on without gaps.
					this.indexByNodeType.put(key, i = new Integer(
							this.indexByNodeType.size()));
					// The array grows by doubling before the type is stored, e.g. index 1024 in a
					// 1024-slot array leads to 2048 slots.
					if (i >= this.nodeTypesById.length)
					{
						final NodeId[] newNodeTypeById = new NodeId[2 * this.nodeTypesById.length];
						System.arraycopy(this.nodeTypesById, 0,
								newNodeTypeById, 0, this.nodeTypesById.length);
						this.nodeTypesById = newNodeTypeById;
					}
					this.nodeTypesById[i.intValue()] = key;
				}
			}
		}
		return i.intValue();
	}
	
	/**
	 * Internal method that returns the NodeId which corresponds to the numeric
	 * ID passed in.
	 * 
	 * @param key The key.
	 */
	private NodeId nodeTypeAt(final int key)
	{
		// There is no bounds check: an index past the array throws ArrayIndexOutOfBoundsException,
		// and an unassigned slot yields null.
		return this.nodeTypesById[key];
	}
	
	/**
	 * Creates a copy of the cache. The copy also takes over the node type
	 * index space, hence will have identical node type set representations.
	 * 
	 * @return Object
	 */
	@Override
	public Object clone()
	{
		final EffectiveNodeTypeCache copy = new EffectiveNodeTypeCache();
		// The stored set objects and definitions are shared with the copy, not rebuilt; their bit
		// layouts stay valid there because the index tables are copied as well.
		copy.nodeTypeSets.addAll(this.nodeTypeSets);
		for (final Enumeration x = StringUtils.keysOf(this.definitions); x
				.hasMoreElements();)
		{
			final MergeableRange key = (MergeableRange) x.nextElement();
			copy.definitions.put(key, this.definitions.get(key));
		}
		// The copied array keeps the same length, so the slots and indexes of the copy match this
		// cache exactly.
		copy.nodeTypesById = new NodeId[this.nodeTypesById.length];
		System.arraycopy(this.nodeTypesById, 0, copy.nodeTypesById, 0,
				this.nodeTypesById.length);
		
		// Copy all the index data ...
		for (final Enumeration x = StringUtils.keysOf(this.indexByNodeType); x
				.hasMoreElements();)
		{
			final NodeId entryKey = (NodeId) x.nextElement();
			copy.indexByNodeType.put(entryKey, this.indexByNodeType.get(entryKey));
		}
		
		return copy;
	}
	
	/**
	 * Returns a string representation of this cache.
	 * 
	 * @return String
	 */
	@Override
	public String toString()
	{
		final StringBuilder s = new StringBuilder();
		s.append("EffectiveNodeTypeCache (" + super.toString() + ")\n");
		s.append("EffectiveNodeTypes in cache:\n");
		for (final MergeableRange r : this.nodeTypeSets)
		{
			s.append(r);
			s.append('\n');
		}
		return s.toString();
	}
	
	/**
	 * An immutable set of node types, held both as the given array and as bits indexed by the
	 * cache. equals, hashCode and ordering use only the bits and the size, and treat missing
	 * trailing words as zero, so sets of the same types built with different capacities compare
	 * equal.
	 */
	static class NodeTypeSet implements MergeableRange
	{
		
		private final EffectiveNodeTypeCache cache;
		private final NodeId[] nodeTypes;
		private final long[] bits;
		private final int hash;
		
		/**
		 * Creates a set of the given node types, assigning each node type an
		 * index in the cache if it has none yet.
		 * 
		 * @param cache
		 * @param nodeTypes
		 * @param initialCapacity
		 */
		public NodeTypeSet(final EffectiveNodeTypeCache cache,
				final NodeId[] nodeTypes, final int initialCapacity)
		{
			this.cache = cache;
			this.nodeTypes = nodeTypes;
			// Allocates one word beyond initialCapacity/64, e.g. a capacity of 64 gives 2 words; a
			// node type whose index falls outside these words throws
			// ArrayIndexOutOfBoundsException.
			this.bits = new long[(initialCapacity / 64) + 1];
			for (int i = 0; i < nodeTypes.length; ++i)
			{
				
				// the node type's index selects the word and the bit within it
				final int pos = cache.indexOf(nodeTypes[i]);
				// Example: index 70 sets bit 6 of word 1.
				this.bits[(pos / 64)] |= EffectiveNodeTypeCache.bitMasks[pos % 64];
			}
			
			// Compute the hash code
			this.hash = this.computeHash();
		}
		
		/**
		 * Private contructor. Used for subtractions.
		 * 
		 * @param bits
		 * @param w Number of set bits in the raw key structure
		 */
		private NodeTypeSet(final EffectiveNodeTypeCache cache,
				final long[] bits, final int w)
		{
			this.bits = bits;
			this.cache = cache;
			// w must equal the number of set bits, or the loop below overruns or leaves null
			// slots; nodeTypes is rebuilt in ascending index order.
			this.nodeTypes = new NodeId[w];
			for (int i = this.nextBit(0), j = 0; i >= 0; i = this.nextBit(i + 1))
			{
				this.nodeTypes[j++] = cache.nodeTypeAt(i);
			}
			
			// Compute the hash code
			this.hash = this.computeHash();
		}
		
		/**
		 * Returns the index of the first set bit at or after the parameter, or
		 * -1 if there is none.
		 * 
		 * @param startingBit
		 */
		private int nextBit(int startingBit)
		{
			// Splits the position into a word and a bit, e.g. startingBit 70 starts at word 1, bit
			// 6.
			int baseBit = startingBit / 64;
			int baseOff = startingBit % 64;
			while (baseBit < this.bits.length)
			{
				// All-zero words are skipped whole; after the first word inspected, the bit offset
				// restarts at 0.
				if (this.bits[baseBit] != 0)
				{
					while (baseOff < 64)
					{
						if ((this.bits[baseBit] & EffectiveNodeTypeCache.bitMasks[baseOff]) != 0)
						{
							return (baseBit * 64) + baseOff;
						}
						else
						{
							++baseOff;
						}
					}
					baseOff = 0;
				}
				baseBit += 1;
			}
			return -1;
		}
		
		/**
		 * Counts the set bits of the given word.
		 * 
		 * @param bb
		 */
		private int bitCount(long bb)
		{
			// Counts the bits in parallel: pair sums, then nibble sums, then byte sums, which are
			// finally folded together; masking with 0xff keeps the total, which is at most 64.
			bb -= (bb & 0xaaaaaaaaaaaaaaaaL) >>> 1;
			bb = (bb & 0x3333333333333333L)
					+ ((bb >>> 2) & 0x3333333333333333L);
			bb = (bb + (bb >>> 4)) & 0x0f0f0f0f0f0f0f0fL;
			bb += bb >>> 8;
			bb += bb >>> 16;
			return (((int) bb) + ((int) (bb >>> 32))) & 0xff;
		}
		
		/**
		 * Computes the hash code for this NodeTypeSet from its bit words,
		 * ignoring trailing zero words.
		 */
		private int computeHash()
		{
			long h = 1234;
			int i = this.bits.length - 1;
			// Trailing zero words are skipped so that equal sets whose arrays differ in length,
			// which equals accepts, also get the same hash.
			while (i >= 0 && this.bits[i] == 0)
			{
				--i;
			}
			for (; i >= 0; --i)
			{
				// Each word is weighted by its position plus one, so the same bits in different
				// words usually hash differently; e.g. word 0 equal to 1 contributes 1, and word 1
				// equal to 1 contributes 2.
				h ^= (this.bits[i] * (i + 1));
			}
			// Folds the 64-bit value into an int by xoring its high half into its low half.
			return (int) (h >> 32 ^ h);
		}
		
		/**
		 * Gets the list of NodeTypes that this set represents.
		 * 
		 * @return
		 */
		@Override
		public NodeId[] getNodeTypes()
		{
			// Returns the internal array itself, so a caller that modifies it changes this set's
			// member list.
			return this.nodeTypes;
		}
		
		@Override
		public boolean containsAll(final MergeableRange aSet)
		{
			// The cast means only NodeTypeSet arguments are accepted; any other MergeableRange
			// throws ClassCastException.
			final NodeTypeSet s = (NodeTypeSet) aSet;
			final int len = Math.max(this.bits.length, s.bits.length);
			long b1, b2;
			for (int i = 0; i < len; ++i)
			{
				b1 = (i < this.bits.length) ? this.bits[i] : 0;
				b2 = (i < s.bits.length) ? s.bits[i] : 0;
				// A bit that is set in the argument but not here ends the test, so the result is
				// true exactly when all of the argument's node types are in this set; e.g. this
				// {0,1} with argument {1} gives true, and with {2} gives false.
				if ((~b1 & b2) != 0)
				{
					return false;
				}
			}
			return true;
		}
		
		@Override
		public MergeableRange subtract(final MergeableRange aSet)
		{
			final NodeTypeSet s = (NodeTypeSet) aSet;
			final int len = Math.max(this.bits.length, s.bits.length);
			final long[] bits = new long[len];
			long b1, b2;
			int w = 0;
			for (int i = 0; i < len; ++i)
			{
				b1 = (i < this.bits.length) ? this.bits[i] : 0;
				b2 = (i < s.bits.length) ? s.bits[i] : 0;
				// Each result word keeps the bits that are set here and clear in the argument,
				// e.g. this {0,1,2} with argument {1} gives {0,2} and w of 2.
				bits[i] = b1 & ~b2;
				w += this.bitCount(bits[i]);
			}
			// Passes the bit count so that the private constructor can size nodeTypes.
			return new NodeTypeSet(this.cache, bits, w);
		}
		
		public int compareSets(final MergeableRange aSet)
		{
			final NodeTypeSet s = (NodeTypeSet) aSet;
			// Larger sets sort first: p is positive when the argument holds more node types, which
			// places this set after it.
			int p = s.nodeTypes.length - this.nodeTypes.length;
			if (p == 0)
			{
				final int len = Math.max(this.bits.length, s.bits.length);
				long b1, b2, b1a, b2a;
				// For sets of equal size, the highest word in which the bitmaps differ decides the
				// order.
				for (int i = len - 1; i >= 0; --i)
				{
					b1 = (i < this.bits.length) ? this.bits[i] : 0;
					b2 = (i < s.bits.length) ? s.bits[i] : 0;
					if (b1 != b2)
					{
						b1a = (b1 >>> 32);
						b2a = (b2 >>> 32);
						// When the upper 32 bits of that word match, the lower 32 bits are
						// compared instead; Long.signum keeps the result within -1 to 1.
						if (b1a == b2a)
						{
							b1a = (b1 & 0x00000000ffffffffL);
							b2a = (b2 & 0x00000000ffffffffL);
						}
						p = Long.signum(b2a - b1a);
						break;
					}
				}
			}
			return p;
		}
		
		@Override
		public boolean equals(final Object object)
		{
			if (this == object)
			{
				return true;
			}
			else if (object instanceof NodeTypeSet)
			{
				final NodeTypeSet s = (NodeTypeSet) object;
				if (this.nodeTypes.length != s.nodeTypes.length)
				{
					return false;
				}
				// Words beyond the shorter array are treated as zero, so a difference in array
				// length alone does not make the sets unequal.
				for (int i = Math.max(this.bits.length, s.bits.length) - 1; i >= 0; --i)
				{
					if (((i < this.bits.length) ? this.bits[i] : 0) != ((i < s.bits.length) ? s.bits[i]
							: 0))
					{
						return false;
					}
				}
				return true;
			}
			return false;
		}
		
		@Override
		public int hashCode()
		{
			return this.hash;
		}
		
		@Override
		public String toString()
		{
			// Produces text such as w=2 followed by each set bit's index and its node type, in
			// ascending order.
			final StringBuffer sb = new StringBuffer("w=");
			sb.append(this.nodeTypes.length);
			for (int i = this.nextBit(0); i >= 0; i = this.nextBit(i + 1))
			{
				sb.append(", ").append(i).append("=");
				sb.append(this.cache.nodeTypeAt(i));
			}
			return sb.toString();
		}
		
		@Override
		public int compareTo(final Object aSet)
		{
			// Delegates to compareSets; an argument that is not a MergeableRange throws
			// ClassCastException.
			return this.compareSets((MergeableRange) aSet);
		}
	}
}

/*
 * Builds and parses item identifiers made of an optional unique id and an optional path, resolving
 * paths through the resolver that subclasses supply. RootItemId holds the two values directly,
 * while ChildItemId also keeps its parent. Both share equality, hashing and the rule that one
 * value must be present through AbstractItemId. parseItemId turns the textual form back into a
 * RootItemId.
 */
package BririTra;

public abstract class ItemIdFactory implements WorkQueue
{

	@Override
	public ItemKey itemIdOf(String itemId)
	{
		return new RootItemId(itemId);
	}

	@Override
	public ItemKey itemIdOf(String uniqueId, ItemProperties path)
	{
		return new RootItemId(uniqueId, path);
	}

	@Override
	public ItemKey childItemId(ItemKey parentId, ItemProperties childName)
	{
		// Resolution failures are rethrown as IllegalArgumentException whose message is the stack
		// trace text of the ItemStateException; childItemIdWithName does the same.
		try
		{
			return new RootItemId(parentId, childName, getResolver());
		}
		catch (ItemStateException e)
		{
			throw new IllegalArgumentException(StringUtils.stackTraceOf(e));
		}
	}

	@Override
	public ItemPath childItemIdWithName(ItemKey parentId, NodeId name)
	{
		try
		{
			return new ChildItemId(parentId, name, getResolver());
		}
		catch (ItemStateException e)
		{
			throw new IllegalArgumentException(StringUtils.stackTraceOf(e));
		}
	}

	/**
	 * Parses a String and builds a corresponding ItemId out of it.
	 */
	@Override
	public ItemKey parseItemId(String idString)
	{
		// Only the first '@' splits the string. Example: 'abc@x' gives the percent-decoded unique
		// id 'abc' and the path resolve('x'); '@x' gives an id with only a path; 'abc' gives an id
		// with no path.
		int pos = idString.indexOf('@');
		switch (pos)
		{
		case -1:
			// no '@' char in the string: the whole string is the unique id
			return itemIdOf(idString);
		// The unique id is null here, so the resolved path must be non-null or the AbstractItemId
		// constructor throws.
		case 0:
			// the string is a serialized Path
			return itemIdOf(null, getResolver().resolve(idString.substring(pos + 1)));
		default:
			// the string-format is '<uniqueID>@<path>'
			String uid = UrlEncoder.percentDecode(idString.substring(0, pos), '%');
			return itemIdOf(uid, getResolver().resolve(idString.substring(pos + 1)));
		}
	}

	/**
	 * Returns the resolver used to build the paths of item ids.
	 * 
	 * @return the resolver to be used
	 */
	protected abstract PathFactory getResolver();

	/**
	 * Item id built from the id of its parent and a name.
	 */
	static class ChildItemId extends AbstractItemId implements ItemPath
	{

		/**
		 * Kept separately because the superclass stores only the parent's unique id and the
		 * resolved path.
		 */
		private final ItemKey parent;

		/**
		 * Creates a new instance of this class.
		 * 
		 * @param parentId
		 *            <code>ItemId</code> of the parent
		 * @param name
		 * @param resolver
		 * @throws ItemStateException
		 */
		public ChildItemId(ItemKey parentId, NodeId name, PathFactory resolver) throws ItemStateException
		{

			super(parentId, name, resolver);
			this.parent = parentId;
		}

		/**
		 * Always returns false.
		 *
		 * @return always false
		 */
		@Override
		public boolean denotesNode()
		{
			return false;
		}

		@Override
		public ItemKey getParentId()
		{
			return parent;
		}

		@Override
		public NodeId getItemName()
		{
			// The name is taken from the resolved path, not from the constructor argument.
			return getPath().getNodeId();
		}

		@Override
		public boolean equals(Object obj)
		{
			// Equal only to ItemPath objects with the same unique id and path; the parent is not
			// compared.
			if (obj == this)
				return true;
			else
				return (obj instanceof ItemPath) ? super.matches((ItemPath) obj) : false;
		}
	}

	/**
	 * Item id made of a unique id and a path.
	 */
	static class RootItemId extends AbstractItemId implements ItemKey
	{

		/**
		 * Creates an item id without a path.
		 * 
		 * @param itemId
		 *            the unique id of the item
		 */
		public RootItemId(String itemId)
		{
			super(itemId, null);
		}

		/**
		 * Creates an item id from a unique id and a path.
		 * 
		 * @param itemId
		 * @param path
		 */
		public RootItemId(String itemId, ItemProperties path)
		{
			super(itemId, path);
		}

		/**
		 * Creates an item id below the given parent.
		 * 
		 * @param parentId
		 *            the parent <code>ItemKey</code>
		 * @param name
		 * @param resolver
		 * @throws ItemStateException
		 */
		public RootItemId(ItemKey parentId, ItemProperties name, PathFactory resolver) throws ItemStateException
		{
			// Inherits the parent's unique id. When the parent has a path, the child path is
			// resolved under it; otherwise the given name itself becomes the path.
			super(parentId.getUniqueId(), (parentId.getPath() != null) ? resolver.resolveChild(parentId.getPath(), name, true) : name);
		}

		/**
		 * Always returns true.
		 * 
		 * @return always true
		 */
		@Override
		public boolean denotesNode()
		{
			return true;
		}

		@Override
		public boolean equals(Object obj)
		{
			// Equal only to ItemKey objects with a matching unique id and path.
			if (obj == this)
				return true;
			else
				return (obj instanceof ItemKey) ? super.matches((ItemKey) obj) : false;
		}
	}

	/**
	 * Abstract base class holding the unique id and path shared by both subclasses.
	 */
	static abstract class AbstractItemId implements ItemRef
	{
		private final String uniqueId;
		private final ItemProperties path;
		private int hash = 0;

		/**
		 * Default constructor.
		 * 
		 * @param itemId
		 *            the uniqueId of this Item or <code>null</code> if unknown.
		 * @param path
		 *            the ItemProperties representing this item.
		 * @throws IllegalArgumentException
		 *             if <code>uniqueId == null && path==null</code>.
		 */
		public AbstractItemId(String itemId, ItemProperties path)
		{
			// At least one of the two must be present, so ids with only a unique id or only a path
			// are allowed.
			if (itemId == null && path == null)
			{
				throw new IllegalArgumentException("Only uniqueId or path might be null");
			}
			this.uniqueId = itemId;
			this.path = path;
		}

		/**
		 * Constructor used by ChildItemId.
		 * 
		 * @param parentId
		 *            ItemId of the parent Item.
		 * @param name
		 *            name of this Item.
		 * @param metaDataResolver
		 *            resolver for the path
		 * @throws ItemStateException
		 *             if the path cannot be resolved.
		 */
		public AbstractItemId(ItemKey parentId, NodeId name, PathFactory metaDataResolver) throws ItemStateException
		{
			if (parentId == null || name == null)
			{
				throw new IllegalArgumentException("Invalid ItemIdImpl: parentId and name must not be null.");
			}

			this.uniqueId = parentId.getUniqueId(); // take that of the parent
			ItemProperties parentPath = parentId.getPath();
			// Unlike RootItemId, a parent without a path makes the resolver build a path from the
			// name alone.
			this.path = (parentPath != null) ? metaDataResolver.resolveChild(parentPath, name, true) : metaDataResolver.resolve(name);
		}

		@Override
		public String getUniqueId()
		{
			return this.uniqueId;
		}

		@Override
		public ItemProperties getPath()
		{
			return this.path;
		}

		/* Implementation of java.lang.Object follows here */

		@Override
		public boolean equals(Object obj)
		{
			if (obj == this)
				return true;
			else
				return (obj instanceof ItemRef) ? matches((ItemRef) obj) : false;
		}

		boolean matches(ItemRef other)
		{
			// Compares both fields with null handled, so two ids with null paths and equal unique
			// ids match.
			return ((this.uniqueId == null) ? other.getUniqueId() == null : this.uniqueId.equals(other.getUniqueId()))
					&& ((this.path == null) ? other.getPath() == null : this.path.equals(other.getPath()));
		}

		@Override
		public int hashCode()
		{
			// Zero marks the hash as not yet computed; a result that is itself zero is simply
			// recomputed on each call, with the same outcome since both fields are final.
			if (hash == 0)
			{
				// as itemId is immutable object, hash is calculated once
				int result = 17;
				// Example: a null unique id and a null path give 37*17 + 0 = 629, then 37*629 + 0
				// = 23273.
				result = 37 * result + ((uniqueId != null) ? uniqueId.hashCode() : 0);
				result = 37 * result + ((path != null) ? path.hashCode() : 0);
				hash = result;
			}
			return hash;
		}
	}

}

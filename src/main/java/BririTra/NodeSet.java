/*
 * Detects rows it has seen before, for a distinct result. Each row becomes a ValueCollection of
 * ColumnValues, and the HashSet's equals and hashCode decide whether that collection is already
 * present. fetch builds the comparison key from a cursor row, optionally limited by a column mask,
 * and addNode and containsNode accept any ResultNode by turning it into a ValueCollection first.
 * poll drains the set one element at a time.
 */
package BririTra;

import java.util.HashSet;
import java.util.Iterator;

class NodeSet extends HashSet<ResultNode> {

	private TreeContext context;

	public NodeSet(TreeContext ctx) {
		context = ctx;
	}

	/**
	 * A column is kept when there is no mask, when its index is past the mask's end, or when its
	 * mask entry is nonzero. With mask {1,0} and three columns, columns 0 and 2 are kept.
	 */
	private ValueCollection collect(Cursor cursor, int[] rowDistinctMask) throws Exception {
		ColumnInfo[] metaData = cursor.getColumns();
		ValueCollection nodeSet = new ValueCollection(context);
		if (rowDistinctMask == null)
			nodeSet.ensureCapacity(metaData.length);
		for (int ii=0; ii<metaData.length; ++ii) {
			if (rowDistinctMask == null ||
					ii >= rowDistinctMask.length ||
					rowDistinctMask[ii] != 0) {
				nodeSet.addValue(
					new ColumnValue(cursor.getObject(ii), metaData[ii].getDataType(), context.getSettings())
					);
			}
		}

		return nodeSet;
	}

	/**
	 * used as utility method to convert a node as such
	 * into a ValueCollection. This allows us to treat any incoming
	 * node uniformally for set opeations.
	 *
	 */
	private ValueCollection asSet(ResultNode node)
	{
		ValueCollection nodeSet;

		if (node instanceof ValueCollection)
		{
			nodeSet = (ValueCollection) node;
		}
		else
		{
			nodeSet = new ValueCollection(context);
			for (Iterator it = node.iterator(); it.hasNext(); ) {;
				NodeEntry entry = (NodeEntry) it.next();
				nodeSet.add(entry);
			}
		}
		return nodeSet;
	}

	/**
	 * Adds the collection and reports whether the set changed.
	 *
	 * @return true if the addition modified the set
	 */
	private boolean addIfNew(final ValueCollection node)
	{
		// Detects a duplicate by comparing the size before and after the add, so an equal
		// collection already present gives false.
		int sizeIn = size();
		add(node);
		return sizeIn < size();
	}


	ResultNode fetch(Cursor cursor) throws Exception
	{
		return collect(cursor, null);
	}

	/**
	 * A duplicate key returns null. A new key returns itself when there is no mask, and otherwise
	 * a freshly collected full row, so callers get every column even though only the masked ones
	 * were compared.
	 */
	ResultNode fetch(Cursor cursor, int[] distinctMask) throws Exception {
		ValueCollection nodeSet = collect(cursor, distinctMask);

		// if row is new, then return it or collect a complete one to return
		return !addIfNew(nodeSet) ? null :
			distinctMask == null  ? nodeSet :
			collect(cursor, null);
	}

	boolean addNode(ResultNode node)
	{
		return addIfNew(asSet(node));
	}

	boolean containsNode(ResultNode node)
	{
		return super.contains(asSet(node));
	}

	/**
	 * HashSet gives no iteration order, so which element is removed and returned is arbitrary. An
	 * empty set returns null.
	 */
	ResultNode poll() {
		ResultNode temp = null;
		Iterator it = iterator();
		if (it.hasNext())
			temp = (ResultNode)it.next();
		if (temp != null) {
			remove(temp);
		}
		return temp;
	}

}

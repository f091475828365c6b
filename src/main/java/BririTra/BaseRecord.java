/*
 * Base of a DER block of records under one type byte: parseRecords reads the records back to
 * back, parseTail whatever follows them, and encode writes the block.
 */
package BririTra;

abstract class BaseRecord {
	protected int type;

	protected abstract int parseRecords(byte[] bytes, int position);

	/** Nothing follows the records here, so the offset is returned as it is. */
	protected int parseTail(byte[] bytes, int position) {
		return position;
	}

	public abstract void encode(DerEncoder output) throws TransportException;
}

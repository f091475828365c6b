/*
 * Holds a list of Record objects tagged with type 0x30. The list is filled by parsing records back
 * to back from a byte array, and written out as one block together with the type.
 */
package BririTra;

import java.util.Vector;

class RecordList extends BaseRecord
{
	Vector records = new Vector();

	/**
	 * RecordList
	 */
	public RecordList()
	{
		type = 0x30;
	}

	/**
	 * Parses records from a ByteArray.
	 * 
	 * @param bytes
	 *            block containing a list of records.
	 * @param position
	 *            offset at which the list starts.
	 * @return offset at which the next block starts.
	 */
	@Override
	protected int parseRecords(byte[] bytes, int position)
	{
		// Each Record.parse returns the offset after its record, so the loop stops only once the
		// offset reaches or passes the array end; records from earlier calls stay in the list.
		while (position < bytes.length)
		{
			SequenceElement recordElement = new SequenceElement();
			position = recordElement.parse(bytes, position);
			records.add(recordElement);
		}
		return parseTail(bytes, position);
	}

	/**
	 * Encodes the records and writes them to an output stream.
	 * 
	 * @param output
	 *            stream to write data to.
	 */
	@Override
	public void encode(DerEncoder output) throws TransportException
	{
		// Records are encoded into a temporary writer first, with the type written after them, so
		// the whole block reaches output in one write.
		DerEncoder writer = new DerEncoder();
		for (int i = 0; i < records.size(); i++)
		{
			((SequenceElement) records.get(i)).encode(writer);
		}
		writer.writeTag(type);
		output.write(writer.toByteArray());
	}
}

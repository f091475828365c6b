/*
 * Builds DER output: write appends encoded bytes, and writeTag wraps everything written so far
 * into one element with the given tag and its DER length. The static helpers read the header of
 * an element in a byte array.
 */
package BririTra;

class DerEncoder {
	private final Counter out = new Counter();

	public void write(byte[] bytes) {
		out.append(bytes);
	}

	public void writeTag(int tag) {
		byte[] content = out.getBytes();
		int length = content.length;
		out.clear();
		out.append((byte) tag);
		// Under 128 the length is one byte; else 0x80 plus the count of big-endian length bytes.
		if (length < 128)
			out.append((byte) length);
		else {
			int size = length < 0x100 ? 1 : length < 0x10000 ? 2 : length < 0x1000000 ? 3 : 4;
			out.append((byte) (0x80 | size));
			PacketUtil.writeNumber(out, length, size);
		}
		out.append(content);
	}

	public byte[] toByteArray() {
		return out.getBytes();
	}

	/** Where the contents of the element at pos start. */
	static int contentStart(byte[] der, int pos) {
		int first = der[pos + 1] & 0xff;
		return pos + 2 + (first < 128 ? 0 : first & 0x7f);
	}

	/** Where the element at pos ends. */
	static int elementEnd(byte[] der, int pos) {
		int first = der[pos + 1] & 0xff;
		int length = first < 128 ? first : PacketUtil.readInt(der, pos + 2, first & 0x7f);
		return contentStart(der, pos) + length;
	}
}

/*
 * One signature subpacket: a new-format length (1, 2 or 5 octets), a type byte whose high bit
 * marks it critical, then the body.
 */
package BririTra;

class SubpacketData extends PgpPacket {

	/** Reads the subpacket at pos and returns the number of bytes it takes. */
	public int parse(byte[] buf, int pos) throws TransportException {
		byte[] header = StringUtils.copyRange(buf, pos, Math.min(5, buf.length - pos));
		int lengthSize = (int) decodeLength(header, true, true);
		long length = decodeLength(header, true, false);
		int start = pos + 1 + lengthSize;
		if (length < 1 || start + length > buf.length)
			throw new TransportException(105, PacketUtil.errorMessage(105));
		initSubpacket(buf[start] & 0x7f, (buf[start] & 0x80) != 0);
		feed(StringUtils.copyRange(buf, start + 1, (int) length - 1), (int) length - 1);
		return 1 + lengthSize + (int) length;
	}

	public void encode(Counter out) throws TransportException {
		writeLength(out, getLength() + 1, false);
		out.append((byte) (getTag() | (isCritical() ? 0x80 : 0)));
		out.append(getBodyBytes(), getLength());
	}
}

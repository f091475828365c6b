/*
 * Base class for a packet or subpacket body with a tag. It can go in two directions. To encode,
 * setTag marks the packet STARTING, and the first getBodyBytes or getLength calls encodeBody once
 * into the buffer and marks it DONE. To decode, feed loads raw bytes and marks the packet READY,
 * and ensureParsed resets position and calls parse once. Subclasses read fields with the protected
 * read helpers, which advance position and check bounds with ensureAvailable. They write with the
 * static write helpers, which append to a Counter.
 */
package BririTra;

import java.util.Vector;

class PgpPacket extends AbstractMetadata 
{
	/**
	 * describe writes its text into this shared buffer, and copyFrom copies it.
	 */
	protected Counter output = new Counter();
	
	private boolean partial;
	/** tag of this PgpPacket */
	private int     tag;
	
	/** buffer that contains the raw data that make up the packet's body */
	private Counter buffer;
	
	/** processing state of the packet */
	private int state;
	
	/** current position in the buffer */
	protected int position;

	/** true if this packet is a subpacket */
	private boolean subpacket;
	
	/** true if this packet has critical set in its tag */
	private boolean critical;

	/** whether this packet is streamable */
	public boolean isStreamable() { return false; }
	
	/**
	 * A new packet starts DONE with an empty body, so getBodyBytes returns nothing until setTag or
	 * feed changes the state.
	 */
	public PgpPacket() {
		buffer = new Counter();
		partial = true;
		tag = 0;
		buffer.clear();
		state = STATE_DONE;
		position = 0;
		subpacket = false;
		critical = false;
	}

	/** set the tag for this packet before writing */
	public void setTag(int tag) {
		// Setting the tag also marks the body for re-encoding on the next getBodyBytes.
		this.tag = tag;
		state = STATE_STARTING;
	}

	/**
	 * Used to flag the packet as a subpacket
	 * beyond setting the tag, as well as to set
	 * the critical bit found in the tag value.
	 */
	public void initSubpacket(int tag, boolean critical) {
		this.critical = critical;
		subpacket = true;
		setTag(tag);
	}

	/** Return the body of this packet as a byte array */
	public byte[] getBodyBytes() {
		// Encodes only in the STARTING state. Afterwards the cached bytes are returned until the
		// state goes back to STARTING.
		if (isStarting()) {
			buffer.clear(); // reset the buffer so we can overwrite
			encodeBody(buffer);
			markDone();
		}
		return buffer.getBytes();
	}
		
	/** return the length of the packet body */
	public int getLength() {
		// Called for its side effect, so the length reflects an encoded body and not an empty
		// buffer.
		getBodyBytes();
		return buffer.length();
	}
	
	/**
	 * Loads len bytes of b as the packet body, ready to be parsed
	 */
	public void feed(byte[] b, int len) {
		// Replaces the body and defers parsing until ensureParsed.
		buffer.set(b, len);
		markReady();
	}

	public boolean isPartial() {
		return partial;
	}
	
	public void setPartial(boolean state) {
		partial = state;
	}

	/** get the tag for this packet */
	public int getTag() { 
		return tag;
	}
	
	public boolean isSubpacket() { 
		return subpacket;
	}

	public boolean isCritical() { 
		return critical;
	}

	public void reset() {
		buffer.clear();
		markDone();
		resetPosition();
	}	
	
	/* overrrides */
	
	protected void parse() throws TransportException {
		
	}
	
	protected void encodeBody(Counter out) throws TransportException {
		// override me
	}

	/* internal helper functions */

	protected void ensureParsed() {
		// Parses at most once per feed, because markDone stops a second call from parsing again.
		if (isReady()) {
			resetPosition();
			parse();
			markDone();
		}
	}
	
	private static final int STATE_DONE     = 0;
	private static final int STATE_STARTING = 1;
	private static final int STATE_READY    = 2;
	
	protected void startBody() {
		buffer.clear();
		state = STATE_STARTING;
	}

	protected void markReady() { state = STATE_READY; }
	protected void markDone() { state = STATE_DONE; }
	protected boolean isStarting() { return state == STATE_STARTING; }
	protected boolean isReady() { return state == STATE_READY; }

	protected int getPosition() { return position; }
	protected void resetPosition() { position = 0; }

	protected boolean hasRemaining() { return position < buffer.length(); }

	/**
	 * Only widths of 1 to 4 bytes are allowed, and anything else fails before the buffer is
	 * touched.
	 */
	protected int readUnsigned(int bytes) throws TransportException {
		if ((bytes < 1) || (bytes > 4))
			throw new TransportException(105, PacketUtil.errorMessage(105));
		int retValue;
		ensureAvailable(bytes);
		// A single byte is masked to 0..255 so that it is not sign-extended.
		if (bytes == 1)
			retValue = buffer.getBytes()[position] & 0x00ff;
		else {
			retValue = PacketUtil.readInt(
				buffer.getBytes(), position, bytes);
		}
		position += bytes;
		return retValue;
	}

	protected static void writeNumber(Counter out, int src, int bytes)
		throws TransportException
	{ 
		if ((bytes < 1) || (bytes > 4))
			throw new TransportException(106, PacketUtil.errorMessage(106));
		if (bytes == 1)
			out.append((byte) (src & 0xff));
		else {
			PacketUtil.writeNumber(out, src, bytes);
		}
	}
	
	/** overwrites a number of the given byte count at position */
	protected static void writeNumberAt(Counter out, int position, int src, int bytes)
		throws TransportException
	{
		if ((bytes < 1) || (bytes > 4) || ((out.length()-position) < bytes))
			throw new TransportException(106, PacketUtil.errorMessage(106));
		if (bytes == 1)
			out.put(position, (byte)(src & 0xff));
		else {
			byte[] buf = new byte[bytes];
			PacketUtil.putNumber(src, buf, 0, bytes);
			for (int ii=0; ii<bytes;++ii)
				out.put(position + ii, buf[ii]);
		}
	}
	
	protected long readTimestamp() throws TransportException {
		// The four-byte field counts seconds. Multiplying by 1000 gives milliseconds, so 1700
		// stored becomes 1700000.
		ensureAvailable(4);
		long timestamp = PacketUtil.readInt(
			buffer.getBytes(), position, 4);
		position += 4;
		// convert from seconds to milliseconds:
		timestamp *= 1000;
		return timestamp;
	}
	
	/**
	 * @param timestamp time in milliseconds.
	 */
	protected static void writeTimestamp(Counter out, long timestamp)
		throws TransportException
	{
		// Divides by 1000, so 1500 ms is written as 1 second and any fraction of a second is lost.
		writeNumber(out, (int)(timestamp / 1000), 4);
	}

	protected void readBytesInto(Counter out)
		throws TransportException
	{
		ensureAvailable(1);
		// Reads a one-byte length prefix, then checks that that many bytes remain before copying
		// them.
		int length = readUnsigned(1);
		ensureAvailable(length);
		out.append(buffer.bytesFrom(position), length);
		position += length;
	}
	
	/**
	 * Writes a one-byte length and then the bytes. A null or empty array fails with the same code
	 * writeNumber uses.
	 */
	protected static void writeBytes(Counter out, byte[] b) {
		if (b==null || b.length==0)
			throw new TransportException(106, PacketUtil.errorMessage(106));
		int size = b.length;
		writeNumber(out, size, 1);
		out.append(b, size);
	}

	protected void readMpi(Counter out) throws TransportException {
		readMpiBits(out, true);
	}

	protected void readMpiBits(Counter out, boolean trim)
		throws TransportException
	{
		ensureAvailable(2);
		int bits = readUnsigned(2);
		// The two-byte prefix counts bits, rounded up to whole bytes. For example, 1023 bits gives
		// 128 bytes.
		int length = (bits + 7) / 8;
		ensureAvailable(length);
		Counter temp = new Counter();
		temp.set(buffer.bytesFrom(position), length);
		// With trim set, leading zero bytes are dropped from the copy, but position still advances
		// by the full encoded length.
		while (trim && (temp.length() > 0) && (temp.getBytes()[0] == 0))
			temp.removeFront(1);
		out.append(temp.getBytes(), temp.length());
		position += length;
	}
	
	protected static void writeMpiBits(Counter out, byte[] mpi, int length)
		throws TransportException
	{
		if (mpi == null)
			throw new TransportException(106, PacketUtil.errorMessage(106));
		int bits = length * 8;
		int bitPosition = -1;
		// Subtracts one from the bit count for each leading zero bit, until the first set bit. For
		// {0x00, 0x1F} this gives 16 − 8 − 3 = 5.
		for (int ii = 0; bitPosition < 0 && ii < length; ++ii) {
			for (bitPosition = 7; bitPosition >= 0 &&
				!PacketUtil.isBitSet(mpi[ii], bitPosition); --bitPosition, --bits);
		}
		writeNumber(out, bits, 2);
	}
		
	protected static void writeMpiBytes(Counter out, byte[] mpi, int length)
		throws TransportException
	{
		if (mpi == null)
			throw new TransportException(106, PacketUtil.errorMessage(106));
		int bits = length * 8;
		int ii = 0;
		int bitPosition = -1;
		for (; bitPosition < 0 && ii < length; ++ii) {
			for (bitPosition = 7; bitPosition >= 0 &&
				!PacketUtil.isBitSet(mpi[ii], bitPosition); --bitPosition, --bits);
		}
		writeNumber(out, bits, 2);
		// After the scan, ii is one past the first nonzero byte, so --ii points at it and only
		// bytes from there on are written. For {0x00, 0x1F} that is the single byte 0x1F.
		byte[] temp = StringUtils.copyRange(mpi, --ii, length - ii);
		out.append(temp);
	}

	protected void transferBytes(Counter out, int length)
		throws TransportException 
	{
		out.append(readBytes(length));
	}

	protected void transferBytesTo(DataSink out, int length)
		throws TransportException 
	{
		out.write(readBytes(length));
	}
	
	protected byte[] readBytes(int length) throws TransportException {
		// A negative length means the rest of the buffer from the current position.
		if (length < 0)
			length = buffer.length() - position;
		ensureAvailable(length);
		byte[] retValue = StringUtils.copyRange(buffer.bytesFrom(position), 0, length);
		position += length;
		return retValue;
	}

	protected void readBytesFrom(Counter out, int length) throws TransportException {
		if (length < 0) 
			length = buffer.length() - position;
		ensureAvailable(length);
		PacketUtil.appendBytes(out, buffer.getBytes(), position, length);
		position += length;
	}

	protected static void writeString(Counter out, String s)
		throws TransportException 
	{
		out.append(PacketUtil.encodeString(s));
	}
	
	/** read eight bytes from the buffer and place them into out */
	protected void readEightBytes(Counter out) throws TransportException {
		transferBytes(out, 8);
	}
	
	protected static void writeEightBytes(Counter out, byte[] src, int length)
		throws TransportException	
	{
		// Accepts exactly eight bytes and nothing else.
		if (src==null || length!=8)
			throw new TransportException(106,
				PacketUtil.errorMessage(106));
		out.append(src, length);
	}

	protected void readSubpacketData(SubpacketData subpacketData)
		throws TransportException
	{
		ensureAvailable(2);
		// Advances by the count that SubpacketData.parse returns, so the subpacket decides how
		// many bytes it used.
		position += subpacketData.parse(buffer.getBytes(), position);
	}
	
	protected static void writeSubpacketData(Counter out, SubpacketData subpacketData)
		throws TransportException
	{
		if (subpacketData == null)
			throw new TransportException(106, PacketUtil.errorMessage(106));
		subpacketData.encode(out);
	}
	
	protected void ensureAvailable(int bytes)
		throws TransportException
	{
		// All read helpers rely on this check. A read that would pass the end of the buffer throws
		// instead of returning partial data.
		if (position + bytes > buffer.length())
			throw new TransportException(105, PacketUtil.errorMessage(105));
	}
	
	/** prints a description of each packet to out */
	public static void writePackets(Counter out, Vector toPrint, boolean detailed) {
		// Parses each packet first, so fed packets show their decoded state. A null vector prints
		// nothing.
		for (int ii=0; toPrint != null && ii<toPrint.size(); ++ii) {
			PgpPacket packet = (PgpPacket) toPrint.get(ii);
			packet.ensureParsed();
			out.append(detailed ? packet.toString() : packet.describe());
			out.append("\r\n");
		}
	}
	
	public static boolean isPartialLengthByte(byte dataStart) {
		boolean retValue;
		// Only first bytes 224 to 254 count as partial lengths. 255 and values below 224 do not.
		int startByte = dataStart & 0x00ff;
		if (startByte < 224 || startByte == 255)
			retValue = false;
		else
			retValue = true;
		return retValue;
	}

	/*
	 * returns the body length encoded at the start of rawData or, if
	 * returnlengthSize is set, the number of length octets that follow;
	 * -1 for an old-format packet of indeterminate length
	 */
	public static long decodeLength(byte[] rawData, boolean isNewFormat, boolean returnlengthSize) {
		// In the new format, rawData[0] is the first length octet. In the old format, the low two
		// bits of rawData[0] choose how many length octets follow at index 1.
		long value = -1;
		// new format: < 192 one octet, 192-223 two octets, 224-254 partial body length, 255 five octets
		int startByte = rawData[0] & 0x00ff;
		int length;
		if (isNewFormat) {
			if (isPartialLengthByte(rawData[0])) {
				// A partial length is 2 raised to the low five bits of the first byte. For 0xE5
				// (229), 229 & 0x1f = 5, which gives 32.
				if (returnlengthSize)
					value = 0;
				else
					value = 1 << (startByte & 0x1f);
			}
			else if (startByte >= 192 && startByte <= 223) {
				// For a first byte of 200 and a second byte of 10, the length is ((200−192)<<8) +
				// 10 + 192 = 2250.
				value = returnlengthSize ? 1 : (((startByte-192)<<8) + (rawData[1] & 0x00ff) + 192);
			}
			else if (startByte == 255) {
				// five octet body length
				value = returnlengthSize ? 4 : PacketUtil.readLong(rawData, 1, 4);
			} else 
				value = returnlengthSize ? 0 : startByte;
		}
		else {
			length = startByte & 3;
			if (length < 3) {
				// A length type of 0 means 1 octet, 1 means 2 and 2 means 4. Type 3 has no length
				// octets and a length of −1.
				length += length==2 ? 2 : 1;  //number of packet length octets.
				value =  returnlengthSize ? length : PacketUtil.readLong(rawData, 1, length);
			} else if (returnlengthSize)
				value = 0;
		}
		return value;
	}
	

	public static void writeLength(Counter out, int length, boolean isPartial) {
		// 0xF1 has low five bits of 17, so the partial chunk it announces is 2^17 = 131072 bytes.
		if (isPartial && length >= 131072) //2^17
			out.append((byte) 0xf1);
		else if (length > 8383) {
			out.append((byte) 0xff);
			PacketUtil.writeNumber(out, length, 4);
		} else if (length >= 192) {
			// two-octet length
			int len = length - 192;
			// For 1000, len is 808, the first byte is 3 + 192 = 195 and the second is 40. Decoding
			// gives (3<<8) + 40 + 192 = 1000. The largest such length, 8383, gives a first byte of
			// 223.
			int hi = (len >> 8) + 192;
			out.append((byte) (hi & 0x00ff));
			out.append((byte) (len & 0x00ff));
		} else
			out.append((byte) (length & 0x00ff));
	}
	
	protected static void writeSubpacketList(String label, Vector packets, Counter out) {
		// Writes nothing, not even the label, when the list is null or empty.
		if (packets != null && packets.size() > 0) {
			out.append("\r\n\t");
			out.append(label);
			out.append(": ");
			for (int ii=0; ii<packets.size(); ++ii) {
				PgpPacket packet = (PgpPacket) packets.get(ii);
				out.append("\r\n\t\t");
				out.append(packet.toString());
			}
		}
	}

	public String describe() {
		// getBodyBytes may encode the body first, so describing a STARTING packet also finishes
		// it.
		Counter buffer = new Counter();
		buffer.set(getBodyBytes(), getLength());
		output.clear();
		output.set(subpacket ? "subpacket type:\t" : "packet tag:\t");
		output.append(tag);
		output.append(",\t");
		if (subpacket) {
			output.append("critical:\t");
			output.append(critical ? "True" : "False");
			output.append(",\t");
		}
		output.append(subpacket ? 
			PacketUtil.subpacketName(tag) :
			PacketUtil.packetName(tag));
		output.append(",\tlen: ");
		output.append(buffer.length());
		
		return output.asString();
	}
	
	@Override
	public String toString() {
		return describe();
	}
	
	/**
	 * With a positive startPoint, the buffer is rebuilt from the source's contents with startPoint
	 * passed along, and reading resumes at startPoint. Otherwise the source's buffer and position
	 * are copied exactly.
	 */
	void copyPartial(PgpPacket copyOfPartial, int startPoint) {
		if (startPoint > 0) {
			buffer.set(copyOfPartial.buffer.asString(), startPoint);
			position = startPoint;
		} else {
			position = copyOfPartial.position;
			buffer.copyFrom(copyOfPartial.buffer);
		}
		// Unlike copyFrom, this copies flags and state but keeps this packet's own tag and output.
		partial = copyOfPartial.partial;
		state = copyOfPartial.state;
		subpacket = copyOfPartial.subpacket;
		critical = copyOfPartial.critical;
	}
	
	public void copyFrom(PgpPacket copyFrom) {
		buffer.copyFrom(copyFrom.buffer);
		output.copyFrom(copyFrom.output);
		partial = copyFrom.partial;
		tag = copyFrom.tag;
		state = copyFrom.state;
		position = copyFrom.position;
		subpacket = copyFrom.subpacket;
		critical = copyFrom.critical;
	}
}

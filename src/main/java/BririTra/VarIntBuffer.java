/*
 * Encodes and decodes non-negative integers in a big-endian form of 1, 2, 4 or 8 bytes. The top
 * two bits of the first byte (00, 01, 10, 11) give the length, leaving 6, 14, 30 or 62 bits for
 * the value. writeVarInt and readVarInt are the core pair. The sized variants put the value's own
 * byte count in front of it so readSizedVarInt can check it, and byte arrays are written with a
 * varint length in front. Reads and writes use the position and size kept by CodedBuffer.
 */
package BririTra;

class VarIntBuffer extends CodedBuffer
{
	/**
	 * Initializes a new, empty buffer.
	 */
	public VarIntBuffer()
	{
	}

	/**
	 * Initializes a new buffer over the specified data.
	 *
	 * @param data
	 */
	public VarIntBuffer(byte[] data)
	{
		super(data);
	}

	//region Integer Encoding

	//region Variable-Length Integer

	/**
	 * Returns the size of the encoded value, in bytes, for the given value when
	 * encoded as a variable-length integer.
	 *
	 * @param value The source integer.
	 * @return If successful, the number of bytes required to represent the given
	 * integer, or -1 if the integer cannot be represented as a
	 * variable-length integer.
	 */
	public static int varIntLength(long value)
	{
		// A negative value throws here, while a value above 2^62 - 1 returns -1. The thresholds
		// match the ranges that writeVarInt uses.
		if (value < 0)
			throw new TransportException(-1, "Failed to write variable length integer: " + value);
		if (value <= 0x3Fl)
			return 1;
		if (value <= 0x3FFFl)
			return 2;
		if (value <= 0x3FFF_FFFFl)
			return 4;
		if (value <= 0x3FFFFFFF_FFFFFFFFl)
			return 8;
		return -1;
	}

	/**
	 * Writes the given 64-bit integer in variable-length integer encoding.
	 *
	 * @param value
	 */
	public void writeVarInt(long value)
	{
		// Determine the encoded length of the integer.
		if (value >= 0 && value <= 0x3Fl) // 6 bits
			// One byte; write the least significant byte.
			writeByte((byte) value);
		else if (value >= 0 && value <= 0x3FFFl) // 14 bits
		{
			// Most significant byte, with leading encoded size bits.
			writeByte((((int) value) >> 8) | 0x40);
			// Least significant byte.
			writeByte(((int) value) & 0xFF);
		} else if (value >= 0 && value <= 0x3FFFFFFFl) // 30 bits
		{
			// Most significant byte, with leading encoded size bits.
			writeByte((int) ((value >> 24) & 0xFF) | 0x80);
			// Output middle bytes.
			writeByte((int) ((value >> 16) & 0xFF));
			// In the four-byte form, 0x80 in the first byte marks the length. For example, 0x10000
			// is written as 0x80 0x01 0x00 0x00, and 300 (0x12C) takes the two-byte branch above
			// as 0x41 0x2C.
			writeByte((int) ((value >> 8) & 0xFF));
			// Least significant byte.
			writeByte((int) ((value) & 0xFF));
		} else if (value >= 0 && value <= 0x3FFFFFFFFFFFFFFFl) {
			// Most significant byte, with leading encoded size bits.
			writeByte((int) ((value >> 56) & 0xFF) | 0xC0);
			// Output middle bytes.
			writeByte((int) ((value >> 48) & 0xFF));
			// In the eight-byte form, 0xC0 marks the first byte, which carries bits 56 to 61 of
			// the value.
			writeByte((int) ((value >> 40) & 0xFF));
			writeByte((int) ((value >> 32) & 0xFF));
			writeByte((int) ((value >> 24) & 0xFF));
			writeByte((int) ((value >> 16) & 0xFF));
			writeByte((int) ((value >> 8) & 0xFF));
			// Least significant byte.
			writeByte((int) ((value) & 0xFF));
		} else
			throw new TransportException(-1, "Failed to write variable length integer.");
	}

	/**
	 * Writes a frame type, as a variable-length integer.
	 */
	public void writeType(long type)
	{
		writeVarInt(type);
	}

	/**
	 * Appends a variable-length integer value (see
	 * {@link VarIntBuffer#writeVarInt(long)}) as well as its encoded size bytes.
	 *
	 * @param value The value to append to the buffer.
	 */
	public void writeSizedVarInt(long value)
	{
		// The size is always 1, 2, 4 or 8, which fits the one-byte form. For example, 300 is
		// written as 0x02 0x41 0x2C.
		int size;
		// Determine the encoded length of the integer.
		if (value >= 0 && value <= 0x3Fl) // 6 bits
			size = 1;
		else if (value >= 0 && value <= 0x3FFFl) // 14 bits
			size = 2;
		else if (value >= 0 && value <= 0x3FFFFFFFl) // 30 bits
			size = 4;
		else if (value >= 0 && value <= 0x3FFFFFFFFFFFFFFFl) {
			size = 8;
		} else
			throw new TransportException(-1, "Invalid variable length integer.");
		// Write the size.
		writeVarInt(size);
		writeVarInt(value);
	}

	/**
	 * Reads and decodes a variable-length integer at the current read position.
	 *
	 * @param numOfBytes Return the number of bytes read while decoding the
	 *                   integer.
	 * @return The decoded value.
	 */
	public long readVarInt(int[] numOfBytes)
	{
		long value;
		int length;
		// Get the first byte of the buffer, this will include the encoded length of the
		// integer.
		long mask = readByte() & 0xFF;
		// The mask 0xC0 and the shift give 0 to 3, and 1 shifted by that gives 1, 2, 4 or 8 bytes.
		// For example, a first byte of 0x41 gives length 2 and a high part of 1; with a next byte
		// of 0x2C the result is 256 + 44 = 300.
		length = 1 << ((((int) mask) & 0xC0) >> 6);
		// Mask out the bits which designate the length.
		value = mask & 0x3F;
		// numOfBytes is optional. When it is given, its first slot receives the total encoded
		// length, including the first byte.
		if (numOfBytes != null && numOfBytes.length > 0)
			numOfBytes[0] = length;
		switch (length) {
		case 1:
			return value;
		case 2:
			return (value << 8) | (readByte() & 0xFF);
		case 4:
			// The six bits from the first byte become the top bits, and the remaining value bits
			// are ORed in from readLong(3) or readLong(7).
			return (value << 24) | readLong(3);
		case 8:
			return (value << 56) | readLong(7);
		default:
			throw new TransportException(-1, "Failed to decode variable length integer.");
		}
	}

	/**
	 * For callers that do not need the encoded length.
	 */
	public long readVarIntValue()
	{
		return readVarInt(null);
	}

	/**
	 * Reads and decodes a variable-length integer at the current read position
	 * and its corresponding encoded size length. If the length of the written
	 * integer does not match with it's actual length the buffer is considered
	 * corrupt and an exception is thrown.
	 *
	 * @return Returns the variable-length integer with its encoded size.
	 */
	public long readSizedVarInt()
	{
		// Read the size of the variable length encoded integer.
		int length = (int) readVarIntValue();
		
		long value;
		int[] numOfBytes = new int[] { 0 };
		value = readVarInt(numOfBytes);
			
		// The stored size must equal the length the value actually took. For example, 0x02
		// followed by the one-byte value 0x05 throws.
		if (length != numOfBytes[0])
			throw new TransportException(-1, "Failed to decode length and variable length integer.");

		return value;
	}

	//endregion

	//region Length Prefixed Encoding

	/**
	 * Writes the length as a variable-length integer, followed by the value
	 * with its encoded size.
	 *
	 * @param length
	 * @param value
	 */
	public void writeLengthAndValue(long length, long value)
	{
		// The length uses the plain form and the value the sized form, so a reader has to call
		// readVarInt and then readSizedVarInt.
		writeVarInt(length);
		writeSizedVarInt(value);
	}

	/**
	 * Encodes and appends a variable-length binary value to the buffer, which
	 * includes the size of the binary value, encoded as a variable-length
	 * integer, followed by the binary value itself.
	 *
	 * @param data
	 *         Binary array of data value to encode.
	 */
	public void writeByteArray(byte[] data)
	{
		// An empty array is written as the single byte 0x00 with no payload.
		writeVarInt(data.length);
		if (data.length > 0)
			writeBytes(data);
	}

	//endregion

	//endregion

	//region Buffer Operations

	/**
	 * Resets the reader to its default values and clears the currently
	 * configured source data.
	 */
	@Override
	public void reset()
	{
		// This override clears only position and size, and does not call the base reset.
		position = 0;
		size = 0;
	}
}

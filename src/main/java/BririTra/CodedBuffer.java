/*
 * Reads an SSH message payload: big-endian uint32 values and length-prefixed byte strings
 * (RFC 4251 section 5), from a position that each read advances. It also writes: one cursor that
 * reads and writes advance, with size the end of the data (QUIC varints, QPACK blocks).
 */
package BririTra;

import java.util.Arrays;

public class CodedBuffer {

  private byte[] data;
  public int position = 0;

  public CodedBuffer(byte[] data) {
    this.data = data;
    this.size = data.length;
  }

  public int readInt() {
    int value = StringUtils.bytesToInt(data, position, 4);
    position += 4;
    return value;
  }

  public byte[] readByteString() {
    int length = readInt();
    byte[] value = Arrays.copyOfRange(data, position, position + length);
    position += length;
    return value;
  }

  // Writing and random access, for the varint and QPACK buffers.

  public int size;

  public CodedBuffer() {
    this(new byte[0]);
  }

  public int position() {
    return position;
  }

  public int remaining() {
    return size - position;
  }

  public byte byteAt(int index) {
    return data[index];
  }

  public void setByte(int index, byte value) {
    data[index] = value;
  }

  public byte readByte() {
    return data[position++];
  }

  public byte[] readBytes(int count) {
    byte[] value = Arrays.copyOfRange(data, position, position + count);
    position += count;
    return value;
  }

  /** The big-endian number in the next count bytes. */
  public long readLong(int count) {
    long value = 0;
    for (int i = 0; i < count; i++) {
      value = (value << 8) | (readByte() & 0xFF);
    }
    return value;
  }

  public void writeByte(int value) {
    write(new byte[] {(byte) value});
  }

  public void writeBytes(byte[] bytes) {
    write(bytes, 0, bytes.length);
  }

  public void write(byte[] bytes) {
    write(bytes, 0, bytes.length);
  }

  public void write(byte[] bytes, int offset, int length) {
    if (position + length > data.length) {
      data = Arrays.copyOf(data, Math.max(data.length * 2, position + length));
    }
    System.arraycopy(bytes, offset, data, position, length);
    position += length;
    size = Math.max(size, position);
  }

  public byte[] toByteArray() {
    return Arrays.copyOf(data, size);
  }

  public void reset() {
    position = 0;
    size = 0;
  }

  public void clear() {
    reset();
  }
}

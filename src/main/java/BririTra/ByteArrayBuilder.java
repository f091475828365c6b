/*
 * Growable byte array: bytes are appended at the end and can be read, sliced or removed by
 * position.
 */
package BririTra;

import java.util.Arrays;

public class ByteArrayBuilder {

  private byte[] data = new byte[64];
  private int size = 0;

  public void append(byte[] bytes) {
    append(bytes, 0, bytes.length);
  }

  public void append(byte[] bytes, int offset, int length) {
    if (size + length > data.length) {
      data = Arrays.copyOf(data, Math.max(data.length * 2, size + length));
    }
    System.arraycopy(bytes, offset, data, size, length);
    size += length;
  }

  public byte[] toByteArray() {
    return Arrays.copyOf(data, size);
  }

  public int size() {
    return size;
  }

  /** A copy of the bytes from position from up to (not including) to. */
  public byte[] slice(int from, int to) {
    return Arrays.copyOfRange(data, from, to);
  }

  /** Drops count bytes starting at position from; later bytes move up. */
  public void remove(int from, int count) {
    System.arraycopy(data, from + count, data, from, size - from - count);
    size -= count;
  }

  public void clear() {
    size = 0;
  }

  /** Keeps only the last chunk appended, so matching goes on over the newest bytes. */
  public void compact(byte[] lastChunk) {
    clear();
    append(lastChunk);
  }

  public static boolean endsWith(byte[] data, byte[] suffix) {
    return data.length >= suffix.length
        && Arrays.equals(data, data.length - suffix.length, data.length, suffix, 0, suffix.length);
  }

  public void append(byte value) {
    addByte(value);
  }

  public void addByte(int value) {
    append(new byte[] {(byte) value}, 0, 1);
  }
}

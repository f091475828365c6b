/*
 * Growable byte array: the Counter buffer, whose bytes can also be sliced or removed by position.
 */
package BririTra;

import java.util.Arrays;

public class ByteArrayBuilder extends Counter {

  /** A copy of the bytes from position from up to (not including) to. */
  public byte[] slice(int from, int to) {
    return Arrays.copyOfRange(data, from, to);
  }

  /** Drops count bytes starting at position from; later bytes move up. */
  public void remove(int from, int count) {
    System.arraycopy(data, from + count, data, from, length - from - count);
    length -= count;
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

  public void addByte(int value) {
    append((byte) value);
  }
}

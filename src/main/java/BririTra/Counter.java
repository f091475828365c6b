/*
 * Growable byte buffer: bytes are appended at the end and clear empties it.
 */
package BririTra;

public class Counter {

  private byte[] data = new byte[64];
  private int length;

  public void clear() {
    length = 0;
  }

  public void append(byte[] bytes) {
    if (length + bytes.length > data.length) {
      data = java.util.Arrays.copyOf(data, Math.max(data.length * 2, length + bytes.length));
    }
    System.arraycopy(bytes, 0, data, length, bytes.length);
    length += bytes.length;
  }

  public void append(byte[] bytes, int offset, int count) {
    append(java.util.Arrays.copyOfRange(bytes, offset, offset + count));
  }

  public byte[] toByteArray() {
    return java.util.Arrays.copyOf(data, length);
  }
}

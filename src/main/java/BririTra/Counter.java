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

  public void reset() {
    clear();
  }

  /** The bytes as UTF-8 text. */
  public String getName() {
    return new String(data, 0, length, java.nio.charset.StandardCharsets.UTF_8);
  }
}

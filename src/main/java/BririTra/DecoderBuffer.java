/*
 * Bytes between a caller and a StreamDecoder: as input it holds the compressed bytes not yet
 * read, as output it takes decoded bytes up to its capacity.
 */
package BririTra;

import java.util.Arrays;

public class DecoderBuffer {

  private byte[] buf;
  private int pos;
  private int size;

  /** An output with room for capacity bytes. */
  public DecoderBuffer(int capacity) {
    buf = new byte[capacity];
  }

  /** Adds input after the bytes not yet read. */
  void append(byte[] data, int off, int len) {
    if (size + len > buf.length) {
      buf = Arrays.copyOfRange(buf, pos, pos + Math.max(buf.length, size - pos + len));
      size -= pos;
      pos = 0;
    }
    System.arraycopy(data, off, buf, size, len);
    size += len;
  }

  public int available() {
    return size - pos;
  }

  int read() {
    return pos < size ? buf[pos++] & 0xff : -1;
  }

  /** Reads nBits (a whole number of bytes) least significant first, or -1 when short. */
  int readBits(int nBits) {
    if (available() < nBits / 8)
      return -1;
    int v = 0;
    for (int i = 0; i < nBits; i += 8)
      v |= read() << i;
    return v;
  }

  public int remaining() {
    return buf.length - size;
  }

  public void write(int b) {
    buf[size++] = (byte) b;
  }

  /** The bytes written and not yet read. */
  public byte[] toByteArray() {
    return Arrays.copyOfRange(buf, pos, size);
  }
}

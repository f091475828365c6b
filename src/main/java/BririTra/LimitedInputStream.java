/*
 * Reads a byte-array stream up to a fixed number of bytes and then reports the end.
 */
package BririTra;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;

class LimitedInputStream extends FilterInputStream {

  private int remaining;

  LimitedInputStream(ByteArrayInputStream in, int limit) {
    super(in);
    this.remaining = limit;
  }

  @Override
  public int read() {
    if (remaining <= 0) {
      return -1;
    }
    remaining--;
    return ((ByteArrayInputStream) in).read();
  }

  @Override
  public int read(byte[] b, int off, int len) {
    if (remaining <= 0) {
      return len == 0 ? 0 : -1;
    }
    int n = ((ByteArrayInputStream) in).read(b, off, Math.min(len, remaining));
    if (n > 0) {
      remaining -= n;
    }
    return n;
  }
}

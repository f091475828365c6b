/*
 * A source of bytes read one at a time or in blocks; both return -1 (or 0 for blocks) at the end.
 */
package BririTra;

public interface ByteSource {

  int read();

  int read(byte[] buf, int len);
}

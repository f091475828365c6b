/*
 * A DataBuffer over the bytes of a stream, whose consumed front can be dropped and whose cursor
 * can go back to the start.
 */
package BririTra;

public class StreamBuffer extends DataBuffer {

  public StreamBuffer(byte[] data) {
    super(data);
  }

  /** Drops the bytes from position from up to (not including) to; later bytes move up. */
  public void delete(int from, int to) {
    byte[] all = toByteArray();
    reset();
    write(all, 0, from);
    write(all, to, all.length - to);
  }

  public void rewind() {
    position = 0;
  }
}

/*
 * A run of consecutive packet numbers, start to end inclusive.
 */
package BririTra;

public class PacketNumberRange {

  public long start;
  public long end;

  public PacketNumberRange(long start, long end) {
    this.start = start;
    this.end = end;
  }

  public long length() {
    return end - start + 1;
  }
}

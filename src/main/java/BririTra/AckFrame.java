/*
 * A QUIC ACK frame (RFC 9000 section 19.3): the encoded ack delay and the acknowledged ranges as
 * start, end pairs, highest first.
 */
package BririTra;

public class AckFrame {

  /** The most bytes an ACK frame may take, so that it fits one packet beside other frames. */
  static final int MAX_FRAME_SIZE = 1000;

  public int ackDelay;
  public long[] ranges = new long[0];

  /** The delay in microseconds, shifted right by the ack delay exponent. */
  public static long encodeDelay(long millis, int exponent) {
    return (millis * 1000) >> exponent;
  }

  /**
   * How many of the leading start, end pairs fit in one frame with this delay: type, largest
   * acknowledged, delay, range count and first range, then a gap and a length for each further
   * range, all variable-length integers.
   */
  public static int fitRanges(long[] pairs, long delay) {
    if (pairs.length == 0) {
      return 0;
    }
    int size = 1 + VarIntBuffer.varIntLength(pairs[1]) + VarIntBuffer.varIntLength(delay)
        + VarIntBuffer.varIntLength(pairs.length / 2 - 1) + VarIntBuffer.varIntLength(pairs[1] - pairs[0]);
    int count = 1;
    for (int i = 2; i + 1 < pairs.length; i += 2, count++) {
      size += VarIntBuffer.varIntLength(pairs[i - 2] - pairs[i + 1] - 2)
          + VarIntBuffer.varIntLength(pairs[i + 1] - pairs[i]);
      if (size > MAX_FRAME_SIZE) {
        break;
      }
    }
    return count;
  }

  public long getLargestAcked() {
    return ranges.length == 0 ? -1 : ranges[1];
  }

  public boolean contains(long pn) {
    for (int i = 0; i + 1 < ranges.length; i += 2) {
      if (pn >= ranges[i] && pn <= ranges[i + 1]) {
        return true;
      }
    }
    return false;
  }
}

/*
 * The LZMA range encoder: bits are coded against 11-bit probabilities by xz's RangeEncoderToStream,
 * and getPrice gives the cost of a bit in 1/64 bit from a table indexed by the probability's top
 * nine bits.
 */
package BririTra;

import java.io.IOException;
import java.io.OutputStream;
import org.tukaani.xz.rangecoder.RangeEncoderToStream;

class RangeCoder {

  private static final int[] PRICES = new int[2048 >>> 2];

  static {
    for (int i = 0; i < PRICES.length; i++)
      PRICES[i] = (int) Math.round(-Math.log(((i << 2) + 2) / 2048.0) / Math.log(2) * 64);
  }

  private final RangeEncoderToStream encoder;

  public RangeCoder(OutputStream out) {
    encoder = new RangeEncoderToStream(out);
  }

  public void encodeBit(short[] probs, int index, int bit) throws IOException {
    encoder.encodeBit(probs, index, bit);
  }

  /** Writes out the pending bytes; the coder is then done. */
  public void finish() throws IOException {
    encoder.finish();
  }

  public static int getPrice(int prob, int bit) {
    return PRICES[(((prob - bit) ^ (-bit)) & 2047) >>> 2];
  }
}

/*
 * Reads decompressed bytes one at a time from raw Deflate data (ZIP method 8) through the JDK's
 * Inflater, pulling compressed bytes from a ResettableInput whenever the inflater needs more.
 */
package BririTra;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

class DecompressingReader {

  private final ResettableInput in;
  private final byte[] chunk = new byte[8192];
  private final byte[] one = new byte[1];
  private Inflater inflater;

  DecompressingReader(ResettableInput in) {
    this.in = in;
  }

  void start() {
    inflater = new Inflater(true);
  }

  /** The next byte, or -1 at the end of the data. */
  int read() throws DataFormatException {
    while (inflater.inflate(one) == 0) {
      if (inflater.finished())
        return -1;
      if (!inflater.needsInput())
        throw new DataFormatException("Preset dictionary needed.");
      inflater.setInput(chunk, 0, in.read(chunk));
    }
    return one[0] & 0xff;
  }
}

/*
 * Compressed input of a DecompressingReader: the bytes fed to the decoder, then those of the
 * source stream if one is set. With neither left it throws code 130, so the decoder stops and
 * the same step resumes once more input is fed.
 */
package BririTra;

class ResettableInput {

  private final DecoderBuffer input;
  private final ByteSource source;

  ResettableInput(DecoderBuffer input, ByteSource source) {
    this.input = input;
    this.source = source;
  }

  /** Fills buf with what is available now and returns the count, at least 1. */
  int read(byte[] buf) {
    int n = 0;
    while (n < buf.length && input.available() > 0)
      buf[n++] = (byte) input.read();
    if (n == 0 && source != null)
      n = source.read(buf, buf.length);
    if (n <= 0)
      throw new TransportException(130, "Out of input.");
    return n;
  }
}

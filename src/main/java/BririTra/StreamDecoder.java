/*
 * Base of an incremental decoder driven as a state machine: each process call adds compressed
 * bytes to input, lets decode fill the caller's output as far as it has room, and returns true
 * when the stream is complete. abort asks the next call to finish.
 */
package BririTra;

abstract class StreamDecoder {

  protected int state;
  protected DecoderBuffer input = new DecoderBuffer(0);
  protected DecoderBuffer output;

  protected abstract boolean decode();

  public abstract void abort();

  public boolean process(byte[] data, int off, int len, DecoderBuffer out) {
    input.append(data, off, len);
    output = out;
    return decode();
  }
}

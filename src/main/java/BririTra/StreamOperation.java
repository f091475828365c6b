/*
 * Base of an operation that reads one stream and writes another: the caller hands in both ends
 * through the apply methods, then runs compress.
 */
package BririTra;

abstract class StreamOperation {

  /** The type tells operations apart; nothing here reads it. */
  StreamOperation(long type) {
  }

  public void applyInputStream(int field, InputSource source) {
  }

  public void applyOutputStream(int field, OutputTarget target) {
  }

  public abstract void compress() throws TransportException;
}

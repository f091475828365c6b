/*
 * The byte buffer QPACK blocks and instructions are read from and written to: a CodedBuffer.
 */
package BririTra;

public class DataBuffer extends CodedBuffer {

  public DataBuffer() {
  }

  public DataBuffer(byte[] data) {
    super(data);
  }
}

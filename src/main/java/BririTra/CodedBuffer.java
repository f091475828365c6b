/*
 * Reads an SSH message payload: big-endian uint32 values and length-prefixed byte strings
 * (RFC 4251 section 5), from a position that each read advances.
 */
package BririTra;

import java.util.Arrays;

public class CodedBuffer {

  private final byte[] data;
  public int position = 0;

  public CodedBuffer(byte[] data) {
    this.data = data;
  }

  public int readInt() {
    int value = StringUtils.bytesToInt(data, position, 4);
    position += 4;
    return value;
  }

  public byte[] readByteString() {
    int length = readInt();
    byte[] value = Arrays.copyOfRange(data, position, position + length);
    position += length;
    return value;
  }
}

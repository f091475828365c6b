/*
 * Byte-array copy helper.
 */
package BririTra;

/**
 * Copies a run of bytes from one array into another through System.arraycopy.
 */
public class ByteArrays {

  public static void copy(byte[] src, int srcPos, byte[] dst, int dstPos, int length) {
    System.arraycopy(src, srcPos, dst, dstPos, length);
  }
}

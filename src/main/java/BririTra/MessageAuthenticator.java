/*
 * Poly1305 one-time authenticator (RFC 8439 §2.5); the JDK has none. init takes the 32 key bytes
 * (r, clamped, then s) from the start of a key-stream block; update buffers data into 16-byte
 * blocks, finish adds the last partial block and s, and getTag returns the 16-byte tag.
 */
package BririTra;

import java.math.BigInteger;

public class MessageAuthenticator {

  private static final BigInteger P = BigInteger.ONE.shiftLeft(130).subtract(BigInteger.valueOf(5));

  private BigInteger r = BigInteger.ZERO;
  private BigInteger s = BigInteger.ZERO;
  private BigInteger acc = BigInteger.ZERO;
  private final byte[] block = new byte[16];
  private int blockLength;
  private byte[] tag = new byte[16];

  public void init(byte[] key) {
    byte[] rb = java.util.Arrays.copyOf(key, 16);
    for (int i = 3; i < 16; i += 4) {
      rb[i] &= 15;
      if (i < 15) {
        rb[i + 1] &= (byte) 252;
      }
    }
    r = littleEndian(rb, 16);
    s = littleEndian(java.util.Arrays.copyOfRange(key, 16, 32), 16);
    reset();
  }

  public void update(byte[] data, int offset, int length) {
    for (int i = 0; i < length; i++) {
      block[blockLength++] = data[offset + i];
      if (blockLength == 16) {
        addBlock();
      }
    }
  }

  public void finish() {
    if (blockLength > 0) {
      addBlock();
    }
    BigInteger value = acc.add(s);
    for (int i = 0; i < 16; i++) {
      tag[i] = (byte) value.shiftRight(8 * i).intValue();
    }
  }

  public byte[] getTag() {
    return tag;
  }

  /** Starts a new message under the same key. */
  public void reset() {
    acc = BigInteger.ZERO;
    blockLength = 0;
    tag = new byte[16];
  }

  /** Forgets the key as well. */
  public void clear() {
    reset();
    r = BigInteger.ZERO;
    s = BigInteger.ZERO;
  }

  // The block with a 1 bit after its last byte, added to the accumulator, times r, mod 2^130-5.
  private void addBlock() {
    acc = acc.add(littleEndian(block, blockLength).setBit(8 * blockLength)).multiply(r).mod(P);
    blockLength = 0;
  }

  private static BigInteger littleEndian(byte[] b, int length) {
    byte[] big = new byte[length];
    for (int i = 0; i < length; i++) {
      big[i] = b[length - 1 - i];
    }
    return new BigInteger(1, big);
  }
}

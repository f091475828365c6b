/*
 * A signature algorithm keyed through CipherParams: sign a message, or verify a signature over one.
 */
package BririTra;

public interface Signer {

  void init(CipherParams key) throws CryptoException;

  CipherParams getParams();

  void reset();

  byte[] sign(byte[] message, String algorithm, int source) throws CryptoException;

  boolean verify(byte[] signature, byte[] message, String algorithm) throws CryptoException;
}

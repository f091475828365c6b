/*
 * Key data of one public-key algorithm (keyType is its OpenPGP algorithm id) that turns its
 * components into JDK keys; as CipherParams it keys a Signer directly.
 */
package BririTra;

import java.security.KeyFactory;

public abstract class KeyMaterial extends CipherParams {

  protected int keyType;

  public abstract int getKeySize();

  /** The default provider when none is named. */
  protected KeyFactory createKeyFactory(String algorithm, String provider) throws Exception {
    return provider == null || provider.isEmpty() ? KeyFactory.getInstance(algorithm) : KeyFactory.getInstance(algorithm, provider);
  }

  /**
   * Checks an OpenPGP v4 RSA signature over a key packet with publicKey: the hash covers 0x99, the
   * 16-bit length and the public part of signed's key (a secret key's secret fields left out), then
   * the signature's hashed part and its trailer 0x04 0xFF and 32-bit length.
   */
  public boolean verifySignature(DirectKey signature, DirectKey signed) {
    byte[] key = signed.getKey().getPublicPart();
    byte[] hashed = signature.getHashedPart();
    byte[] value = signature.getValue();
    // The JDK wants the signature as long as the modulus; the MPI drops leading zeros.
    byte[] padded = new byte[Math.max(value.length, (getKeySize() + 7) / 8)];
    System.arraycopy(value, 0, padded, padded.length - value.length, value.length);
    try {
      java.security.Signature verifier = java.security.Signature.getInstance(hashName(signature.getHashAlgorithm()) + "withRSA");
      verifier.initVerify(publicKey);
      verifier.update(new byte[] {(byte) 0x99, (byte) (key.length >> 8), (byte) key.length});
      verifier.update(key);
      verifier.update(hashed);
      verifier.update(new byte[] {4, (byte) 0xff});
      verifier.update(StringUtils.intToBytes(hashed.length));
      return verifier.verify(padded);
    } catch (java.security.GeneralSecurityException e) {
      return false;
    }
  }

  /** The JDK name of an OpenPGP hash algorithm id. */
  private static String hashName(int id) {
    switch (id) {
      case 1: return "MD5";
      case 2: return "SHA1";
      case 8: return "SHA256";
      case 9: return "SHA384";
      case 10: return "SHA512";
      case 11: return "SHA224";
      default: return "Unknown" + id;
    }
  }
}

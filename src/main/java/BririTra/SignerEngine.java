/*
 * Signs and verifies over java.security.Signature. The signature algorithm is a hash name plus
 * "with" plus the key algorithm, e.g. SHA256withDSA; the hash is the one named in the call, or
 * the engine's own when the call names none. Each call builds its own Signature object.
 */
package BririTra;

import java.security.GeneralSecurityException;
import java.security.Signature;

public class SignerEngine {

  private final String keyAlgorithm;
  private final String algorithm;
  private CipherParams params;

  public SignerEngine(String keyAlgorithm, String algorithm) {
    this.keyAlgorithm = keyAlgorithm;
    this.algorithm = algorithm;
  }

  public void init(CipherParams params) {
    this.params = params;
  }

  /** Nothing is kept between calls, so there is nothing to reset. */
  public void reset() {
  }

  public byte[] sign(byte[] message, String hash) throws CryptoException {
    try {
      Signature signature = signature(hash);
      signature.initSign(params.privateKey);
      signature.update(message);
      return signature.sign();
    } catch (GeneralSecurityException e) {
      throw new CryptoException(e);
    }
  }

  public boolean verify(byte[] message, String hash, byte[] sig) throws CryptoException {
    try {
      Signature signature = signature(hash);
      signature.initVerify(params.publicKey);
      signature.update(message);
      return signature.verify(sig);
    } catch (GeneralSecurityException e) {
      throw new CryptoException(e);
    }
  }

  private Signature signature(String hash) throws GeneralSecurityException {
    return Signature.getInstance((hash == null || hash.isEmpty() ? algorithm : hash) + "with" + keyAlgorithm);
  }
}

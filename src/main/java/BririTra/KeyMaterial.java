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
}

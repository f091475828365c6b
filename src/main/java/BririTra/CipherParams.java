/*
 * The keys a Signer works with: the private key signs, the public key verifies.
 */
package BririTra;

import java.security.PrivateKey;
import java.security.PublicKey;

public class CipherParams {

  public PublicKey publicKey;
  public PrivateKey privateKey;
}

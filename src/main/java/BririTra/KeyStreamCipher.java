/*
 * ChaCha20 key stream (RFC 8439) over the JDK's ChaCha20 cipher: init takes a 32-byte key, a
 * 12-byte nonce and the starting block counter, and process XORs the key stream into the data in
 * place, continuing across calls. Each init builds a new JDK cipher, since the JDK refuses to
 * re-init one with the same key and nonce.
 */
package BririTra;

import java.security.GeneralSecurityException;
import javax.crypto.Cipher;
import javax.crypto.spec.ChaCha20ParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class KeyStreamCipher extends CipherBase {

  private Cipher cipher;

  public void init(byte[] key, byte[] iv, long counter, int flags) throws GeneralSecurityException {
    cipher = Cipher.getInstance("ChaCha20");
    cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "ChaCha20"), new ChaCha20ParameterSpec(iv, (int) counter));
  }

  @Override
  public void process(byte[] data) {
    try {
      cipher.update(data, 0, data.length, data, 0);
    } catch (GeneralSecurityException e) {
      throw new IllegalStateException(e);
    }
  }

  public void reset() {
    cipher = null;
  }
}

/*
 * AES-256 with a key derived from the key text by PBKDF2 over the fixed SALT. "AES256PK" derives
 * the key and IV as a pair, so equal texts give equal output; "AES256PKNEW" derives the key only
 * and gives each text a random IV.
 */
package BririTra;

public class Aes256KeyPairProvider extends Aes256Provider {

  private Aes256KeyPairProvider(String name, byte[] key, byte[] iv) {
    super(name, key, iv);
  }

  public static Aes256KeyPairProvider create(String key) throws Exception {
    byte[] pair = passwordKey(key, SALT, 48);
    return new Aes256KeyPairProvider("AES256PK", java.util.Arrays.copyOf(pair, 32), java.util.Arrays.copyOfRange(pair, 32, 48));
  }

  public static Aes256KeyPairProvider createNew(String key) throws Exception {
    return new Aes256KeyPairProvider("AES256PKNEW", passwordKey(key, SALT, 32), null);
  }
}

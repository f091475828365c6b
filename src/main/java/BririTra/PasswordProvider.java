/*
 * AES-256 under a password: each text gets a random 8-byte salt, written in front, and the key is
 * derived from the password and that salt by PBKDF2; the IV is random too.
 */
package BririTra;

import java.util.Base64;

public class PasswordProvider extends Aes256Provider {

  private final String password;

  private PasswordProvider(String password) {
    super("PASSWORD", null, null);
    this.password = password;
  }

  public static PasswordProvider create(String password) {
    return new PasswordProvider(password);
  }

  @Override
  public String encrypt(String text) throws Exception {
    byte[] salt = random(8);
    return seal(passwordKey(password, salt, 32), null, salt, text);
  }

  @Override
  public String decrypt(String text) throws Exception {
    byte[] data = Base64.getDecoder().decode(text);
    return open(passwordKey(password, java.util.Arrays.copyOf(data, 8), 32), null, data, 8);
  }
}

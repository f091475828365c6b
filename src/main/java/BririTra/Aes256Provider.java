/*
 * AES-256 text encryption (CBC, PKCS#5 padding) whose output is Base64. With no fixed IV each
 * text gets a random one, written in front of the ciphertext. "AES256" uses the key text's bytes
 * as the key, cut or zero-padded to 32 bytes; the subclasses derive the key with PBKDF2.
 */
package BririTra;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Aes256Provider extends EncryptionKeyProvider {

  private static final SecureRandom RANDOM = new SecureRandom();

  private final String name;
  private final byte[] key;
  private final byte[] iv;

  protected Aes256Provider(String name, byte[] key, byte[] iv) {
    this.name = name;
    this.key = key;
    this.iv = iv;
  }

  public static Aes256Provider create(String key) throws Exception {
    return new Aes256Provider("AES256", deriveKeyBytes(key, 32), null);
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public String encrypt(String text) throws Exception {
    return seal(key, iv, new byte[0], text);
  }

  @Override
  public String decrypt(String text) throws Exception {
    return open(key, iv, Base64.getDecoder().decode(text), 0);
  }

  /** Each call builds its own cipher, so there is nothing to reset. */
  @Override
  public void reset() {
  }

  /** Base64 of prefix, the IV when it is random, and the ciphertext. */
  protected static String seal(byte[] key, byte[] iv, byte[] prefix, String text) throws Exception {
    byte[] head = prefix;
    if (iv == null) {
      iv = random(16);
      head = java.util.Arrays.copyOf(prefix, prefix.length + 16);
      System.arraycopy(iv, 0, head, prefix.length, 16);
    }
    byte[] body = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(SettingsReader.toBytes(text));
    byte[] out = java.util.Arrays.copyOf(head, head.length + body.length);
    System.arraycopy(body, 0, out, head.length, body.length);
    return Base64.getEncoder().encodeToString(out);
  }

  protected static String open(byte[] key, byte[] iv, byte[] data, int offset) throws Exception {
    if (iv == null) {
      iv = java.util.Arrays.copyOfRange(data, offset, offset + 16);
      offset += 16;
    }
    byte[] plain = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(data, offset, data.length - offset);
    return new String(plain, StandardCharsets.UTF_8);
  }

  /** PBKDF2-HMAC-SHA1 over the key text, 10000 iterations. */
  protected static byte[] passwordKey(String password, byte[] salt, int length) throws CryptoException {
    Pbkdf2KeyDerivation kdf = new Pbkdf2KeyDerivation();
    kdf.setPassword(SettingsReader.toBytes(password));
    kdf.setSalt(salt);
    kdf.setIterationCount(10000);
    kdf.setKeyLength(length * 8);
    return kdf.generateKey();
  }

  protected static byte[] random(int length) {
    byte[] bytes = new byte[length];
    RANDOM.nextBytes(bytes);
    return bytes;
  }

  private static Cipher cipher(int mode, byte[] key, byte[] iv) throws Exception {
    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
    cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
    return cipher;
  }
}

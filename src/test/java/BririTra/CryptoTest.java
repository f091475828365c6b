/*
 * Known-answer and round-trip tests for the crypto classes. They cover ChaCha20Poly1305Cipher with
 * a fixed key, nonce, associated data and text, Rc4Cipher through XorCipher, and Sha384Digest and
 * Sha512Variant. They also cover PBKDF2, DSA and RSA signing, EncryptionKeyProvider names and
 * EncryptionOptions lookups. Expected values are either fixed hex strings or the JDK's own
 * results, such as MessageDigest SHA-512 and keys from KeyPairGenerator.
 */
package BririTra;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.interfaces.RSAPrivateCrtKey;
import java.util.HexFormat;
import org.junit.jupiter.api.Test;

class CryptoTest {

  static final HexFormat HEX = HexFormat.of();
  static final byte[] NONCE = HEX.parseHex("070000004041424344454647");
  static final byte[] AAD = HEX.parseHex("50515253c0c1c2c3c4c5c6c7");
  static final byte[] TEXT = ("Ladies and Gentlemen of the class of '99: If I could offer you only one tip for the"
      + " future, sunscreen would be it.").getBytes(StandardCharsets.US_ASCII);
  static final String CIPHERTEXT = "d31a8d34648e60db7b86afbc53ef7ec2a4aded51296e08fea9e2b5a736ee62d63dbea45e8ca96712"
      + "82fafb69da92728b1a71de0a9e060b2905d6a5b67ecd3b3692ddbd7f2d778b8c9803aee328091b58fab324e4fad675945585808b48"
      + "31d7bc3ff4def08e4b7a9de576d26586cec64b6116";

  /**
   * Key bytes run 0x80, 0x81, … 0x9f, that is 0x80 + i for i from 0 to 31.
   */
  static byte[] key() {
    byte[] k = new byte[32];
    for (int i = 0; i < 32; i++) {
      k[i] = (byte) (0x80 + i);
    }
    return k;
  }

  static byte[] utf8(String s) {
    return s.getBytes(StandardCharsets.UTF_8);
  }

  @Test
  void chaCha20Poly1305GivesRfc8439VectorAndDecryptsBack() throws Exception {
    ChaCha20Poly1305Cipher enc = new ChaCha20Poly1305Cipher();
    // Encrypting passes null for the tag, with a 128-bit tag length and true for the direction.
    // The tag is read afterwards through getTag.
    enc.init(key(), NONCE, AAD, null, 128, 0, true);
    byte[] ct = enc.process(TEXT, 0, TEXT.length);
    assertEquals(CIPHERTEXT, HEX.formatHex(ct));
    assertEquals("1ae10b594f09e26a7e902ecbd0600691", HEX.formatHex(enc.getTag()));

    ChaCha20Poly1305Cipher dec = new ChaCha20Poly1305Cipher();
    // Decrypting takes the expected tag in init, and process returns the plaintext only when that
    // tag matches.
    dec.init(key(), NONCE, AAD, enc.getTag(), 128, 0, false);
    assertArrayEquals(TEXT, dec.process(ct, 0, ct.length));
  }

  @Test
  void reusedCipherDecryptsWithShortTag() throws Exception {
    ChaCha20Poly1305Cipher enc = new ChaCha20Poly1305Cipher();
    enc.init(key(), NONCE, AAD, null, 96, 0, true);
    byte[] ct = enc.process(TEXT, 0, TEXT.length);
    // The 96-bit tag is the first 12 bytes of the 128-bit tag from the same key, nonce and
    // associated data.
    assertEquals("1ae10b594f09e26a7e902ecb", HEX.formatHex(enc.getTag()));
    // The same object is initialised again for decryption, so init must reset all state left from
    // encrypting.
    enc.init(key(), NONCE, AAD, enc.getTag(), 96, 0, false);
    assertArrayEquals(TEXT, enc.process(ct, 0, ct.length));
  }

  @Test
  void rc4EncryptsThroughXorCipher() {
    Rc4Cipher rc4 = new Rc4Cipher();
    rc4.keySchedule(utf8("Secret"));
    byte[] data = utf8("Attack at dawn");
    // xorInPlace combines the data with the RC4 key stream in place.
    XorCipher.xorInPlace(data, rc4);
    assertEquals("45a01f645fc35b383552544b9bf5", HEX.formatHex(data));

    // process and transform turn the data itself, so the same key stream gives the text back
    rc4.keySchedule(utf8("Secret"));
    data = utf8("Attack at dawn");
    rc4.process(data);
    assertEquals("45a01f645fc35b383552544b9bf5", HEX.formatHex(data));
    rc4.keySchedule(utf8("Secret"));
    rc4.transform(data);
    assertEquals("Attack at dawn", new String(data, StandardCharsets.UTF_8));
  }

  @Test
  void sha384DigestComputesSha384AndVariantSha512() throws Exception {
    Sha384Digest sha = new Sha384Digest();
    sha.update(utf8("abc"), 0, 3);
    assertEquals("cb00753f45a35e8bb5a03d699ac65007272c32ab0eded1631a8b605a43ff5bed8086072ba1e7cc2358baeca134c825a7",
        HEX.formatHex(sha.digest()));
    // 247 zero bytes, plus one padding byte and the 16-byte length field, make 264 bytes. That is
    // more than two 128-byte blocks, so the padding runs into a third block.
    byte[] longer = new byte[247];
    Sha512Variant variant = new Sha512Variant();
    variant.update(longer, 0, longer.length);
    assertArrayEquals(MessageDigest.getInstance("SHA-512").digest(longer), variant.digest());
  }

  @Test
  void pbkdf2HmacSha1MatchesRfc6070AndTakesEmptyPassword() throws Exception {
    Pbkdf2KeyDerivation kdf = new Pbkdf2KeyDerivation();
    kdf.setAlgorithm("HMACSHA1");
    kdf.setPassword(utf8("password"));
    kdf.setSalt(utf8("salt"));
    kdf.setIterationCount(4096);
    // The key length is in bits: 160 bits gives 20 bytes, or 40 hex characters.
    kdf.setKeyLength(160);
    assertEquals("4b007901b765489abead49d926f721d065a429c1", HEX.formatHex(kdf.generateKey()));
    // An empty password is accepted, and the salt and algorithm keep their earlier settings.
    kdf.setPassword(new byte[0]);
    kdf.setIterationCount(2);
    assertEquals("133a4ce837b4d2521ee2bf03e11c71ca794e0797", HEX.formatHex(kdf.generateKey()));
  }

  @Test
  void dsaSignsAndVerifies() throws Exception {
    KeyPairGenerator gen = KeyPairGenerator.getInstance("DSA");
    gen.initialize(2048);
    KeyPair pair = gen.generateKeyPair();
    CipherParams params = new CipherParams();
    params.privateKey = pair.getPrivate();
    params.publicKey = pair.getPublic();
    DsaSigner signer = new DsaSigner();
    signer.setAlgorithm("SHA256");
    signer.init(params);
    byte[] message = utf8("hello");
    byte[] sig = signer.sign(message, null, 0);
    assertTrue(signer.verify(sig, message, "SHA256"));
    message[0] ^= 1;
    // After one bit of the message is flipped, verification returns false instead of throwing,
    // with null as the algorithm argument.
    assertFalse(signer.verify(sig, message, null));
  }

  @Test
  void rsaKeyDataBuildsCrtKeysThatSignAndVerify() throws Exception {
    KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
    gen.initialize(2048);
    RSAPrivateCrtKey jdk = (RSAPrivateCrtKey) gen.generateKeyPair().getPrivate();
    // Only the modulus, exponents and two primes are set. createKeys derives the CRT exponents and
    // coefficient, which are checked against the JDK's values.
    RsaKeyData data = new RsaKeyData();
    data.modulus = jdk.getModulus();
    data.publicExponent = jdk.getPublicExponent();
    data.privateExponent = jdk.getPrivateExponent();
    data.prime1 = jdk.getPrimeP();
    data.prime2 = jdk.getPrimeQ();
    data.createKeys(null);
    RSAPrivateCrtKey built = (RSAPrivateCrtKey) data.privateKey;
    assertEquals(jdk.getPrimeExponentP(), built.getPrimeExponentP());
    assertEquals(jdk.getPrimeExponentQ(), built.getPrimeExponentQ());
    assertEquals(jdk.getCrtCoefficient(), built.getCrtCoefficient());
    // The key size is read as 2048 bits from the modulus.
    assertEquals(2048, data.getKeySize());
    SignerEngine engine = new SignerEngine("RSA", "SHA256");
    engine.init(data);
    assertTrue(engine.verify(utf8("m"), null, engine.sign(utf8("m"), null)));
  }

  @Test
  void encryptionKeyProvidersRoundTripByName() throws Exception {
    for (String name : new String[] {"AES256", "AES256PK", "AES256PKNEW", "PASSWORD"}) {
      // Each name creates a provider with the same key string, and a second provider of that name
      // decrypts, so nothing from the encrypting instance is needed.
      EncryptionKeyProvider provider = EncryptionKeyProvider.create(name, "k3y");
      assertEquals(name, provider.getName());
      // The é checks that a non-ASCII character survives encryption and decryption.
      String sealed = provider.encrypt("s\u00e9cret");
      assertNotEquals("s\u00e9cret", sealed);
      assertEquals("s\u00e9cret", EncryptionKeyProvider.create(name, "k3y").decrypt(sealed), name);
    }
    // Provider names must match exactly: the lower-case form gives null.
    assertNull(EncryptionKeyProvider.create("aes256", "k3y"));
  }

  @Test
  void encryptionOptionsServesAllowEmptyPassword() {
    EncryptionOptions options = new EncryptionOptions(null, null);
    assertEquals("false", options.config("AllowEmptyPassword"));
    assertEquals("", options.config("AllowEmptyPassword=true"));
    // The lookup returns different results for the exact key, for the key with "=true" appended
    // and for the all-lower-case key.
    assertEquals("true", options.config("allowemptypassword"));
  }

  @Test
  void errorPaths() throws Exception {
    ChaCha20Poly1305Cipher enc = new ChaCha20Poly1305Cipher();
    enc.init(key(), NONCE, AAD, null, 128, 0, true);
    byte[] ct = enc.process(TEXT, 0, TEXT.length);
    byte[] tag = enc.getTag().clone();
    // Flipping one bit of the tag makes decryption fail with error code 2001.
    tag[0] ^= 1;
    ChaCha20Poly1305Cipher dec = new ChaCha20Poly1305Cipher();
    dec.init(key(), NONCE, AAD, tag, 128, 0, false);
    assertEquals(2001, assertThrows(ErrorCodeException.class, () -> dec.process(ct, 0, ct.length)).getCode());
    // Decrypting with a null tag fails with ValidationException instead of the code-2001 error.
    dec.init(key(), NONCE, AAD, null, 128, 0, false);
    assertEquals("tag not exists.", assertThrows(ValidationException.class, () -> dec.process(ct, 0, ct.length)).getMessage());

    RsaKeyData rsa = new RsaKeyData();
    // Only the public exponent is set, so createKeys fails with code 280 because there is no
    // modulus.
    rsa.publicExponent = BigInteger.valueOf(65537);
    TransportException e = assertThrows(TransportException.class, () -> rsa.createKeys(null));
    assertEquals(280, e.getCode());
    assertEquals("RSA key data contained no modulus.", e.getMessage());
  }
}

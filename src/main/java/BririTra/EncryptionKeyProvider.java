/*
 * Base for text encryptors that provide a name, encrypt, decrypt and reset, plus a factory that
 * picks an implementation by algorithm name.
 */
package BririTra;

public abstract class EncryptionKeyProvider {
	public static final byte[] SALT = new byte[]{0, 0, 0, 0, 0, 0, 0, 0};

	public abstract String getName();

	public abstract String encrypt(String text) throws Exception;

	public abstract String decrypt(String text) throws Exception;

	public abstract void reset();

	public static EncryptionKeyProvider create(String algorithm, String key) throws Exception {
		// Names are matched exactly and case-sensitively; an unknown name returns null instead of
		// throwing.
		if (algorithm.equals("AES256")) {
			return Aes256Provider.create(key);
		} else if (algorithm.equals("AES256PK")) {
			return Aes256KeyPairProvider.create(key);
		} else if (algorithm.equals("AES256PKNEW")) {
			return Aes256KeyPairProvider.createNew(key);
		} else {
			return algorithm.equals("PASSWORD") ? PasswordProvider.create(key) : null;
		}
	}

	// Copies the key bytes into an array of the given length, truncating or zero-padding
	public static byte[] deriveKeyBytes(String key, int length) throws Exception {
		byte[] source = SettingsReader.toBytes(key);
		byte[] result = new byte[length];
		// A 40-byte key with length 32 keeps its first 32 bytes, while a 5-byte key leaves bytes 5
		// through 31 as zero.
		System.arraycopy(source, 0, result, 0, source.length > length ? length : source.length);
		return result;
	}
}

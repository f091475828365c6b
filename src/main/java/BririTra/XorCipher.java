/*
 * XORs a byte array in place with a buffer of the same length that the cipher's transform fills;
 * applyXor only delegates to it.
 */
package BririTra;

public class XorCipher extends ByteUtilBase
{
	/**
	 * XORs the data in place with bytes produced by the cipher.
	 */
	static void xorInPlace(byte[] data, Rc4Cipher cipher)
	{
		byte[] buffer;

		// A new Java array starts zeroed, so the mask is whatever transform leaves in it.
		buffer = new byte[data.length];
		cipher.transform(buffer);
		for (int i = 0; i < data.length; i++)
			data[i] ^= buffer[i];
	}

	/**
	 * Same as {@link #xorInPlace(byte[], Rc4Cipher)}.
	 */
	static void applyXor(byte[] data, Rc4Cipher cipher)
	{
		xorInPlace(data, cipher);
	}
}

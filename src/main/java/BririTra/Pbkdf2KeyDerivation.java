/*
 * Derives a key from a password and salt with PBKDF2. Callers set the PRF name, password, salt,
 * iteration count and key length, then call generateKey, which builds a MAC and runs deriveKey.
 * deriveKey splits the key into MAC-sized blocks, computeBlock chains and XORs MAC outputs for
 * each block, and the blocks are joined and cut to length. The last result is also kept in
 * derivedKey.
 */
package BririTra;

import javax.crypto.Mac;

public class Pbkdf2KeyDerivation
{
	/** Empty array used in place of a missing password or salt. */
	static private final byte[] EMPTY = new byte[0];

	/** PRF name. */
	private String algorithm = "HMACSHA1";

	/** Password to derive a key from. */
	private byte[] password = new byte[0];

	/** Salt value. */
	private byte[] salt = new byte[0];

	/** Iteration count. */
	private int iterationCount;

	/** The desired size of the derived key in bits. */
	private int keyLength;

	/** Output: The derived key. */
	private byte[] derivedKey;

	/**
	 * Get the pseudo random function algorithm name.
	 * 
	 * @return algorithm name
	 */
	public String getAlgorithm()
	{
		return algorithm;
	}

	/**
	 * Set the pseudo random function algorithm name.
	 * 
	 * @param algorithm
	 *            algorithm name
	 */
	public void setAlgorithm(String algorithm)
	{
		this.algorithm = algorithm;
	}

	/**
	 * Get the password.
	 * 
	 * @return current password information
	 */
	public byte[] getPassword()
	{
		return password;
	}

	/**
	 * Set the password.
	 * 
	 * @param password
	 *            password to store
	 */
	public void setPassword(byte[] password)
	{
		this.password = password;
	}

	/**
	 * Get the salt value.
	 * 
	 * @return salt value
	 */
	public byte[] getSalt()
	{
		return salt;
	}

	/**
	 * Set the salt value.
	 * 
	 * @param salt
	 *            salt value
	 */
	public void setSalt(byte[] salt)
	{
		this.salt = salt;
	}

	/**
	 * Get the iteration count.
	 * 
	 * @return iteration count
	 */
	public int getIterationCount()
	{
		return iterationCount;
	}

	/**
	 * Set the iteration count.
	 * 
	 * @param iterationCount
	 *            iteration count
	 */
	public void setIterationCount(int iterationCount)
	{
		this.iterationCount = iterationCount;
	}

	/**
	 * Get the key length to generate.
	 * 
	 * @return length in bits
	 */
	public int getKeyLength()
	{
		return keyLength;
	}

	/**
	 * Set the key length to generate.
	 * 
	 * @param keyLength
	 *            length in bits
	 */
	public void setKeyLength(int keyLength)
	{
		this.keyLength = keyLength;
	}

	/**
    * Generate a key according to the previously set configuration options.
    */
	public byte[] generateKey() throws CryptoException
	{
		// A new MAC is created on every call from the algorithm name, so a setAlgorithm change
		// takes effect on the next call.
		return deriveKey(MacUtils.createMac(getAlgorithm()), getPassword(), getSalt(), getIterationCount(), getKeyLength());
	}

	/**
	 * Do the PBKDF2 key derivation using the pseudo random function specified.
	 * 
	 * @param prf
	 *            MAC to use
	 * @param password
	 *            password to use
	 * @param salt
	 *            used as initialization
	 * @param iterationCount
	 *            count to use
	 * @param bits
	 *            size of derived key
	 * @return the derived key
         * @throws CryptoException 
	 */
	public byte[] deriveKey(Mac prf, byte[] password, byte[] salt, int iterationCount, int bits) throws CryptoException
	{
		// Bit lengths that are not a multiple of 8 are truncated, so 100 bits gives a 12-byte key.
		final int keyBytes = bits / 8;
		final int macBytes = MacUtils.getMacBits(prf) / 8;

		// The field is replaced on every call and is the same array that is returned.
		derivedKey = new byte[keyBytes];

		if (keyBytes > (Math.pow(2, 32) - 1) * macBytes)
		{
			throw new TransportException(200, "derived key too long");
		}

		// A null password or salt is treated as empty rather than rejected.
		if (password == null)
			password = EMPTY;
		if (salt == null)
			salt = EMPTY;

		// Ceiling division: a 32-byte key with a 20-byte MAC needs 2 blocks, or 40 bytes, of which
		// the first 32 are kept.
		final int numBlocks = blockCount(keyBytes, macBytes);

		// all blocks are written one after another, then cut to the key length
		final byte[] blocks = new byte[numBlocks * macBytes];
		int copyPosition = 0;
		for (int i = 0; i < numBlocks; ++i)
		{
			computeBlock(prf, password, salt, iterationCount, i, blocks, copyPosition);
			copyPosition += macBytes;
		}

		ByteArrays.copy(blocks, 0, derivedKey, 0, keyBytes);

		return derivedKey;
	}

	/**
	 * Compute a block of PBKDF2 and write it to the output array.
	 * 
	 * @param prf
	 *            MAC to use
	 * @param password
	 *            password to use
	 * @param salt
	 *            used as initialization
	 * @param iterationCount
	 *            count to use
	 * @param blockIndex
	 *            block number (like counter)
	 * @param output
	 *            array receiving the block
	 * @param offset
	 *            position of the block in the output array
         * @throws CryptoException 
	 */
	static private void computeBlock(Mac prf, byte[] password, byte[] salt, int iterationCount, int blockIndex, byte[] output, int offset) throws CryptoException
	{
		// block numbers start at 1
		++blockIndex;

		// extend salt with block index - 4 octets, network byte order
		byte[] extendedSalt = new byte[salt.length + 4];
		ByteArrays.copy(salt, 0, extendedSalt, 0, salt.length);
		int extendedByteOffset = salt.length;
		// Appends the one-based block number as four big-endian bytes, so the first block adds 00
		// 00 00 01 after the salt.
		extendedSalt[extendedByteOffset] = (byte) ((blockIndex & 0xff000000) >> 24);
		extendedSalt[extendedByteOffset + 1] = (byte) ((blockIndex & 0x00ff0000) >> 16);
		extendedSalt[extendedByteOffset + 2] = (byte) ((blockIndex & 0x0000ff00) >> 8);
		extendedSalt[extendedByteOffset + 3] = (byte) (blockIndex & 0x000000ff);

		byte[] previousU = extendedSalt;

		// Sized from the MAC output, which matches the macBytes stride deriveKey uses when
		// placing blocks.
		byte[] block = new byte[MacUtils.getMacBits(prf) / 8];

		// Every round resets the MAC, keys it again with the password and feeds it the previous
		// output, so previousU starts as the extended salt and then carries each round's output.
		for (int i = 0; i < iterationCount; ++i)
		{
			// U_1 = PRF(password, extendedSalt)
			// U_i = PRF(password, <previous U_i>)
			// the block is the xor of all U_i
			prf.reset();
			MacUtils.initMac(prf, password);
			prf.update(previousU, 0, previousU.length);

			previousU = MacUtils.doFinal(prf);

			// block starts as zeros, so after the loop it holds the XOR of all rounds; with an
			// iteration count of 0 or less it stays all zeros.
			xorInto(block, previousU);
		}

		ByteArrays.copy(block, 0, output, offset, block.length);
	}

	/**
	 * Modify the first array by folding the second in and replacing its content.
	 * 
	 * @param first
	 *            (I)nput/(O)utput array to fold the second into
	 * @param second
	 *            array with second summand
	 */
	static private void xorInto(byte[] first, byte[] second)
	{
		// Walks the length of first, so second must be at least that long; here both are one MAC
		// output long.
		for (int i = 0; i < first.length; ++i)
		{
			first[i] ^= second[i];
		}
	}

	/**
	 * Compute the number of blocks needed for the requested derived key size according to the size of the message authentication code.
	 * 
	 * @param requiredDerivedKeyBytes
	 *            size needed
	 * @param macBytes
	 *            size of the pseudo random function
	 * @return number of blocks
	 */
	private int blockCount(int requiredDerivedKeyBytes, int macBytes)
	{
		return requiredDerivedKeyBytes / macBytes + (requiredDerivedKeyBytes % macBytes > 0 ? 1 : 0);
	}
}

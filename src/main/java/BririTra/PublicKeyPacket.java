/*
 * OpenPGP public key packet, tag 6: version, creation time, algorithm and the key's MPIs. An RSA
 * key (algorithms 1 to 3) is read into RsaKeyData with its JDK public key made. The body is
 * written back as read; its public fields (all of it but a secret key's secret part) are kept.
 */
package BririTra;

import java.math.BigInteger;

class PublicKeyPacket extends PgpPacket {
	private int algorithm;
	private RsaKeyData keyData;
	private byte[] publicPart;

	public PublicKeyPacket() {
		setTag(6);
	}

	public int getAlgorithm() {
		ensureParsed();
		return algorithm;
	}

	/** The RSA key, or null for another algorithm. */
	public RsaKeyData getKeyData() {
		ensureParsed();
		return keyData;
	}

	/** The body up to the end of the public key fields, which a key signature covers. */
	public byte[] getPublicPart() {
		ensureParsed();
		return publicPart;
	}

	@Override
	protected void parse() throws TransportException {
		// A version 3 key has two bytes of validity days after the creation time.
		int version = readUnsigned(1);
		readTimestamp();
		if (version < 4)
			readUnsigned(2);
		algorithm = readUnsigned(1);
		keyData = null;
		if (algorithm >= 1 && algorithm <= 3) {
			keyData = new RsaKeyData();
			Counter mpi = new Counter();
			readMpi(mpi);
			keyData.modulus = new BigInteger(1, mpi.getBytes());
			mpi.clear();
			readMpi(mpi);
			keyData.publicExponent = new BigInteger(1, mpi.getBytes());
			keyData.createKeys(null);
		}
		// Only an RSA key's fields are read, so another key's body is kept whole.
		publicPart = keyData == null ? getBodyBytes() : StringUtils.copyRange(getBodyBytes(), 0, getPosition());
	}
}

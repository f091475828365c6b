/*
 * OpenPGP signature packet, tag 2. A version 4 body is read into the hash algorithm, the hashed
 * part (version through the hashed subpackets, which the signed hash covers) and the first
 * signature MPI. The body is written back as read.
 */
package BririTra;

class SignaturePacket extends PgpPacket {
	private int hashAlgorithm;
	private byte[] hashedPart;
	private byte[] value;

	public SignaturePacket() {
		setTag(2);
	}

	public int getHashAlgorithm() {
		ensureParsed();
		return hashAlgorithm;
	}

	public byte[] getHashedPart() {
		ensureParsed();
		return hashedPart;
	}

	public byte[] getValue() {
		ensureParsed();
		return value;
	}

	@Override
	protected void parse() throws TransportException {
		if (readUnsigned(1) != 4)
			throw new TransportException(105, PacketUtil.errorMessage(105));
		// signature class and public-key algorithm
		readUnsigned(2);
		hashAlgorithm = readUnsigned(1);
		readBytes(readUnsigned(2));
		hashedPart = StringUtils.copyRange(getBodyBytes(), 0, getPosition());
		// unhashed subpackets, then the left 16 bits of the hash
		readBytes(readUnsigned(2));
		readUnsigned(2);
		Counter mpi = new Counter();
		readMpi(mpi);
		value = mpi.getBytes();
	}
}

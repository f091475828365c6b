/*
 * A direct-key signature (class 0x1F) together with the key packet it is made over, so that one
 * object carries all that the signed hash covers.
 */
package BririTra;

class DirectKey extends SignaturePacket {
	private final PublicKeyPacket key;

	public DirectKey(PublicKeyPacket key, SignaturePacket signature) {
		this.key = key;
		feed(signature.getBodyBytes(), signature.getLength());
	}

	public PublicKeyPacket getKey() {
		return key;
	}
}

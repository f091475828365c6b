/*
 * OpenPGP packet, tag 1: a session key encrypted to a public key. Its body is kept as read and written back unchanged.
 */
package BririTra;

class PublicKeyEncryptedSessionKeyPacket extends PgpPacket {
	public PublicKeyEncryptedSessionKeyPacket() {
		setTag(1);
	}
}

/*
 * OpenPGP packet, tag 3: a session key derived from a passphrase. Its body is kept as read and written back unchanged.
 */
package BririTra;

class SymmetricKeyEncryptedSessionKeyPacket extends PgpPacket {
	public SymmetricKeyEncryptedSessionKeyPacket() {
		setTag(3);
	}
}

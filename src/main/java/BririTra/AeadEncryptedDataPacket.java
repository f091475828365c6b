/*
 * OpenPGP packet, tag 20: AEAD encrypted data. Its body is kept as read and written back unchanged.
 */
package BririTra;

class AeadEncryptedDataPacket extends PgpPacket {
	public AeadEncryptedDataPacket() {
		setTag(20);
	}
}

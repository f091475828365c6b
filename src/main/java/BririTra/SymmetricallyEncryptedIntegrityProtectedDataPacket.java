/*
 * OpenPGP packet, tag 18: data encrypted with integrity protection. Its body is kept as read and written back unchanged.
 */
package BririTra;

class SymmetricallyEncryptedIntegrityProtectedDataPacket extends PgpPacket {
	public SymmetricallyEncryptedIntegrityProtectedDataPacket() {
		setTag(18);
	}
}

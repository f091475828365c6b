/*
 * OpenPGP packet, tag 9: data encrypted without integrity protection. Its body is kept as read and written back unchanged.
 */
package BririTra;

class SymmetricallyEncryptedDataPacket extends PgpPacket {
	public SymmetricallyEncryptedDataPacket() {
		setTag(9);
	}
}

/*
 * OpenPGP packet, tag 12: keyring trust data. Its body is kept as read and written back unchanged.
 */
package BririTra;

class TrustPacket extends PgpPacket {
	public TrustPacket() {
		setTag(12);
	}
}

/*
 * OpenPGP packet, tag 21: padding. Its body is kept as read and written back unchanged.
 */
package BririTra;

class PaddingPacket extends PgpPacket {
	public PaddingPacket() {
		setTag(21);
	}
}

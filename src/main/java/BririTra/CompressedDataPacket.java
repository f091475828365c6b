/*
 * OpenPGP packet, tag 8: compressed packets. Its body is kept as read and written back unchanged.
 */
package BririTra;

class CompressedDataPacket extends PgpPacket {
	public CompressedDataPacket() {
		setTag(8);
	}
}

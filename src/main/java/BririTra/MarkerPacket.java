/*
 * OpenPGP packet, tag 10: the marker. Its body is kept as read and written back unchanged.
 */
package BririTra;

class MarkerPacket extends PgpPacket {
	public MarkerPacket() {
		setTag(10);
	}
}

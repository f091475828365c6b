/*
 * OpenPGP packet, tag 19: the modification detection code. Its body is kept as read and written back unchanged.
 */
package BririTra;

class ModificationDetectionCodePacket extends PgpPacket {
	public ModificationDetectionCodePacket() {
		setTag(19);
	}
}

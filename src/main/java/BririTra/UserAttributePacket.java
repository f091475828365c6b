/*
 * OpenPGP packet, tag 17: user attributes such as a photo. Its body is kept as read and written back unchanged.
 */
package BririTra;

class UserAttributePacket extends PgpPacket {
	public UserAttributePacket() {
		setTag(17);
	}
}

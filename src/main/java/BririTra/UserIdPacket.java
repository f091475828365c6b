/*
 * OpenPGP packet, tag 13: a user ID. Its body is kept as read and written back unchanged.
 */
package BririTra;

class UserIdPacket extends PgpPacket {
	public UserIdPacket() {
		setTag(13);
	}
}

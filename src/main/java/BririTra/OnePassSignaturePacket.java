/*
 * OpenPGP packet, tag 4: the one-pass header announcing a signature after the data. Its body is kept as read and written back unchanged.
 */
package BririTra;

class OnePassSignaturePacket extends PgpPacket {
	public OnePassSignaturePacket() {
		setTag(4);
	}
}

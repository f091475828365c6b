/*
 * OpenPGP public subkey packet, tag 14: laid out as a public key packet.
 */
package BririTra;

class PublicSubkeyPacket extends PublicKeyPacket {
	public PublicSubkeyPacket() {
		setTag(14);
	}
}

/*
 * OpenPGP secret subkey packet, tag 7: laid out as a secret key packet.
 */
package BririTra;

class SecretSubkeyPacket extends SecretKeyPacket {
	public SecretSubkeyPacket() {
		setTag(7);
	}
}

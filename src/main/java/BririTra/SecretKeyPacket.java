/*
 * OpenPGP secret key packet, tag 5: the public key fields, then the secret part, which stays in
 * the body as read.
 */
package BririTra;

class SecretKeyPacket extends PublicKeyPacket {
	public SecretKeyPacket() {
		setTag(5);
	}
}

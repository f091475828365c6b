/*
 * One element of a DER sequence, held as its encoded bytes (tag, length and contents), so it is
 * written back exactly as it was read.
 */
package BririTra;

class SequenceElement {
	private byte[] encoded = new byte[0];

	/** Takes the element at pos and returns the offset after it. */
	public int parse(byte[] der, int pos) {
		int end = DerEncoder.elementEnd(der, pos);
		encoded = StringUtils.copyRange(der, pos, end - pos);
		return end;
	}

	public void encode(DerEncoder out) throws TransportException {
		out.write(encoded);
	}
}

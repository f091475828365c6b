/*
 * Encodes a sequence whose elements must all be SignerInfo objects. encode writes every element
 * into a scratch DerEncoder, calls writeTag on that buffer with the tag set in the constructor,
 * and then passes the buffer's bytes to the caller's encoder. newElement supplies SignerInfo
 * instances for the element handling inherited from AbstractSequence.
 */
package BririTra;

/**
 * <p>
 * SignerInfos sequence. The sequence contains SignerInfo objects; this class
 * checks their type and encodes the sequence with its tag.
 * </p>
 *
 */
class SignerInfosSequence extends AbstractSequence {
    /**
     * Constructs an empty sequence with the appropriate tag
     */
    public SignerInfosSequence() {
        tag = 49;
    }

    /**
     * Encodes this SignerInfos as part of a DER encoded sequence of elements with
     * the appropriate header information.  A check is performed on the elements
     * to verify they are the correct type.
     * @param encoder the encoder to write to
     * @throws TransportException on error
     */
    @Override
    public void encode(DerEncoder encoder) throws TransportException {
        // Allocate a buffer for encoding the SignerInfos
        DerEncoder encodeBuffer = new DerEncoder();
        // Write out elements type checking as we go
        for (int i = 0; i < elements.size(); i++) {
            // Types are checked while encoding, so elements before a wrong one are already in the
            // scratch buffer. When it throws, nothing has been written to the caller's encoder
            // yet.
            if (!(elements.get(i) instanceof SignerInfo)) {
                throw new TransportException(222,
                        "Type validation error in SignerInfos.");
            }

            ((SignerInfo) (elements.get(i))).encode(encodeBuffer);
        }

        // Write the SignerInfos tag
        encodeBuffer.writeTag(tag);

        // Write the encoded sequence section
        encoder.write(encodeBuffer.toByteArray());
    }

    /**
     * Constructs a concrete instance of the appropriate type
     * @return an instance of the appropriate subtype
     */
    @Override
    protected SequenceElement newElement() {
        return new SignerInfo();
    }
}

/*
 * Encodes a sequence whose elements must all be SafeContent objects. encode writes each element
 * into a scratch DerEncoder, calls writeTag on that buffer with the tag from the constructor, and
 * only then writes the buffer's bytes to the caller's encoder. newElement supplies SafeContent
 * instances for the element handling inherited from AbstractSequence.
 */
package BririTra;

/**
 * <p>
 * SafeContents sequence. The sequence contains SafeContent objects; this class
 * checks their type and encodes the sequence with its tag.
 * </p>
 *
 */
class SafeContentsSequence extends AbstractSequence {
    /**
     * Constructs an empty sequence with the appropriate tag
     */
    public SafeContentsSequence() {
        tag = 48;
    }

    /**
     * Encodes this sequence as part of a DER encoded sequence of elements with
     * the appropriate header information.  A check is performed on the elements
     * to verify they are the correct type.
     * @param encoder the encoder to write to
     * @throws TransportException on error
     */
    @Override
    public void encode(DerEncoder encoder) throws TransportException {
        // Allocate a buffer for encoding the SafeContents
        DerEncoder encodeBuffer = new DerEncoder();
        // Write out elements type checking as we go
        for (int i = 0; i < elements.size(); i++) {
            // The check happens during encoding, so earlier elements are already in the scratch
            // buffer. A wrong type aborts before anything reaches the caller's encoder.
            if (!(elements.get(i) instanceof SafeContent)) {
                throw new TransportException(222,
                        "Type validation error in SafeContents.");
            }

            ((SafeContent) (elements.get(i))).encode(encodeBuffer);
        }

        // Write the SafeContents tag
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
        return new SafeContent();
    }
}

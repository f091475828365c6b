/*
 * Pairs a KeyMaterial with a numeric validation state that verifyDirectKeySignature checks and
 * updates. The state starts at 1, can be set from outside, and becomes 2 after a successful
 * verification; while it is 2 or 4, verification is skipped entirely.
 */
package BririTra;

/**
 * <p>
 * DirectKeySignatureHolder holds a key together with the validation state
 * of its direct key signature.
 * </p>
 *
 */
class DirectKeySignatureHolder extends AbstractMetadata implements Cloneable {
    private KeyMaterial key;
    private int validationState = 1;

    /**
     * Constructs a holder for the given key
     */
    public DirectKeySignatureHolder(KeyMaterial key) {
        this.key = key;
    }

    /**
     * Returns the associated key
     * @return the associated key
     */
    public KeyMaterial getKey() {
        return (key);
    }

    /**
     * Sets the signature validation state
     * @param state the validation state of the direct key
     */
    public void setValidationState(int state) {
        this.validationState = state;
    }

    /**
     * Verifies the direct key signature with the held key.
     * @param directKey the direct key to verify
     */
    public void verifyDirectKeySignature(DirectKey directKey) {
        // states 2 and 4 need no further check
        if (validationState == 2 ||
                validationState == 4) {
            return;
        }

        // if the signature is not valid throw an error
        if (!key.verifySignature(directKey, directKey)) {
            // A failed check throws and leaves the state unchanged, so the next call verifies
            // again.
            throw new TransportException(119,
                    "Direct Key signature is not valid.");
        } else {
            // set the validation state
            validationState = 2;
        }
    }
}

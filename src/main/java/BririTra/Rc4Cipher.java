/*
 * RC4 stream cipher: keySchedule builds a 256-entry permutation from the key, and process XORs
 * data in place with the keystream, so the same call both encrypts and decrypts. The generator
 * indices persist across process calls, so data fed in several pieces gives the same output as one
 * piece. keySchedule must run before processing to set up the permutation.
 */
package BririTra;

/**
 * RC4 stream cipher.
 */
public class Rc4Cipher
        extends CipherBase {

    private int[] permutation = new int[256];
    /**
     * state[0] holds the generator index i and state[1] holds j.
     */
    private int[] state = new int[2];

    public Rc4Cipher() {
        state[1] = 0;
        state[0] = 0;
    }

    /**
     * Key-scheduling algorithm
     */
    public void keySchedule(byte[] key) {
        state[1] = 0;
        state[0] = 0;
        // A null or empty key resets the indices but leaves the permutation as it was.
        if (key == null || key.length == 0) {
            return;
        }
        int i;
        for (i = 0; i < permutation.length; i++) {
            permutation[i] = i;
        }
        i = 0;
        int j = 0;
        while (i < permutation.length) {
            // Key bytes are signed, so a byte above 127 adds as a negative; since it differs from
            // the unsigned value by 256, the & 0xFF gives the same j either way.
            j = (j + permutation[i] + key[i % key.length]) & 0xFF;
            int swap = permutation[i];
            permutation[i] = permutation[j];
            permutation[j] = swap;
            i++;
        }
    }

    public int[] getPermutation() {
        return permutation;
    }

    public void transform(byte[] data) {
        process(data);
    }

    @Override
    public void process(byte[] data) {
        // Null or empty data returns without advancing the keystream.
        if (data == null || data.length <= 0) {
            return;
        }
        // Pseudo-random generation algorithm (PRGA)
        int i = state[0];
        int j = state[1];
        for (int n = 0; n < data.length; n++) {
            i = (i + 1) & 0xFF;
            j = (j + permutation[i]) & 0xFF;

            int swap = permutation[i];
            permutation[i] = permutation[j];
            permutation[j] = swap;
            data[n] = (byte) ((data[n] ^ permutation[(permutation[i] + permutation[j]) & 0xFF]) & 0xFF);
        }
        // Saving the indices lets the next call continue the keystream where this one stopped.
        state[0] = i;
        state[1] = j;
    }

}

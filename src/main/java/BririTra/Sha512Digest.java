/*
 * SHA-512: a LongWordDigest with a 512-bit output and the SHA-512 starting words.
 */
package BririTra;

public class Sha512Digest extends LongWordDigest {

  public Sha512Digest() {
    digestSize = 512;
    reset();
  }

  @Override
  public void reset() {
    super.reset();
    state[0] = 0x6a09e667f3bcc908L;
    state[1] = 0xbb67ae8584caa73bL;
    state[2] = 0x3c6ef372fe94f82bL;
    state[3] = 0xa54ff53a5f1d36f1L;
    state[4] = 0x510e527fade682d1L;
    state[5] = 0x9b05688c2b3e6c1fL;
    state[6] = 0x1f83d9abfb41bd6bL;
    state[7] = 0x5be0cd19137e2179L;
  }
}

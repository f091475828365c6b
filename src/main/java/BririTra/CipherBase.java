/*
 * A stream cipher that turns a byte array in place, continuing from where the last call stopped.
 */
package BririTra;

public abstract class CipherBase {

  public abstract void process(byte[] data);
}

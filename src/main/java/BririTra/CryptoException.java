/*
 * A failure of the underlying JDK crypto provider (unknown algorithm, bad key, bad signature data).
 */
package BririTra;

public class CryptoException extends Exception {

  public CryptoException(Throwable cause) {
    super(cause.getMessage(), cause);
  }
}

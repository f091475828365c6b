/*
 * An unchecked failure of a stream, codec, crypto or protocol part, carrying a numeric error code.
 */
package BririTra;

public class TransportException extends RuntimeException {

  private final int code;

  public TransportException(int code, String message) {
    super(message);
    this.code = code;
  }

  public TransportException(Throwable cause) {
    super(cause.getMessage(), cause);
    this.code = -1;
  }

  public int getCode() {
    return code;
  }
}

/*
 * Unchecked failure of a transport, stream or protocol step, carrying a numeric error code.
 */
package BririTra;

public class TransportException extends RuntimeException {

  private final int code;

  public TransportException(int code, String message) {
    super(message);
    this.code = code;
  }

  /** Wraps another failure; the message is the cause's own and the code is -1. */
  public TransportException(Throwable cause) {
    super(StringUtils.toMessage(cause), cause);
    this.code = -1;
  }

  public int getCode() {
    return code;
  }
}

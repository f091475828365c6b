/*
 * A TransportException raised where a check on data fails (tag, checksum).
 */
package BririTra;

public class ErrorCodeException extends TransportException {

  public ErrorCodeException(int code, String message) {
    super(code, message);
  }
}

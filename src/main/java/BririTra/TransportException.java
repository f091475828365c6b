/*
 * Unchecked error of the protocol and crypto parts: a numeric code and a message.
 */
package BririTra;

public class TransportException extends RuntimeException {

  private final int code;

  public TransportException(int code, String message) {
    super(message);
    this.code = code;
  }

  public int getCode() {
    return code;
  }
}

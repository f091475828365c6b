/*
 * A failure of the repository session layer; a wrapped cause lends its message.
 */
package BririTra;

public class JcrException extends Exception {

  public JcrException(String message) {
    super(message);
  }

  public JcrException(Throwable cause) {
    super(cause.getMessage() != null ? cause.getMessage() : cause.toString(), cause);
  }
}

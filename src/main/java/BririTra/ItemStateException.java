/*
 * A failure of the repository client: a request, a reply or a value it could not handle. A wrapped cause lends its message.
 */
package BririTra;

public class ItemStateException extends Exception {

  public ItemStateException(String message) {
    super(message);
  }

  public ItemStateException(Throwable cause) {
    super(cause.getMessage() != null ? cause.getMessage() : cause.toString(), cause);
  }

  public ItemStateException(String message, Throwable cause) {
    super(message, cause);
  }
}

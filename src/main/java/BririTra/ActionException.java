/*
 * A failure of an action (an HTTP exchange, a parse); callers name the component that reports it.
 */
package BririTra;

public class ActionException extends RuntimeException {

  public ActionException(String component, String message) {
    super(message);
  }

  public ActionException(String component, String message, Throwable cause) {
    super(message, cause);
  }
}

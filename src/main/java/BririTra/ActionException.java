/*
 * A failure of an action (an HTTP exchange, a parse), with the component that reports it.
 */
package BririTra;

public class ActionException extends RuntimeException {

  private final String component;

  public ActionException(String component, String message) {
    super(message);
    this.component = component;
  }

  public ActionException(String component, String message, Throwable cause) {
    super(message, cause);
    this.component = component;
  }

  public String getComponent() {
    return component;
  }
}

/*
 * An observation subscription that cannot be made.
 */
package BririTra;

public class ListenerException extends ItemStateException {

  public ListenerException(String message) {
    super(message);
  }
}

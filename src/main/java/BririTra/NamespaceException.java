/*
 * A namespace prefix or URI that is not registered, or could not be looked up.
 */
package BririTra;

public class NamespaceException extends ItemStateException {

  public NamespaceException(String message) {
    super(message);
  }

  public NamespaceException(String message, Throwable cause) {
    super(message, cause);
  }
}

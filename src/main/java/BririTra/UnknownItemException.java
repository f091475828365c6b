/*
 * An item the repository cannot identify.
 */
package BririTra;

public class UnknownItemException extends ItemStateException {

  public UnknownItemException(String message) {
    super(message);
  }
}

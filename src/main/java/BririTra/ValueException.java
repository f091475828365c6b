/*
 * A value that cannot be created or converted.
 */
package BririTra;

public class ValueException extends ItemStateException {

  public ValueException(Throwable cause) {
    super(cause);
  }
}

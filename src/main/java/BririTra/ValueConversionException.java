/*
 * A value text that does not fit the requested type.
 */
package BririTra;

public class ValueConversionException extends ItemStateException {

  public ValueConversionException(Throwable cause) {
    super(cause);
  }
}

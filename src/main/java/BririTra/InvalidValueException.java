/*
 * Text that is not a valid value of its type.
 */
package BririTra;

public class InvalidValueException extends Exception {

  public InvalidValueException(String message) {
    super(message);
  }
}

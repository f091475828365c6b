/*
 * Arguments or call order that a cipher cannot work with.
 */
package BririTra;

public class ValidationException extends Exception {

  public ValidationException(String message) {
    super(message);
  }
}

/*
 * Builds the ValidationFailedException for a numbered error of a given kind. The code carries the
 * kind and the number, for example "SQL:393220".
 */
package BririTra;

public class ErrorFactory {

  public static ValidationFailedException create(int number, Enum<?> kind, String message) {
    return new ValidationFailedException(kind.name() + ":" + number, message);
  }

  /** An error of the given kind with no number. */
  public static ValidationFailedException create(Enum<?> kind, String message) {
    return new ValidationFailedException(kind.name(), message);
  }
}

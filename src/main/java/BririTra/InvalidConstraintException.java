/*
 * A value constraint whose text cannot be read.
 */
package BririTra;

public class InvalidConstraintException extends ItemStateException {

  public InvalidConstraintException(String message) {
    super(message);
  }
}

/*
 * A property state asked for a value in a way its values do not allow.
 */
package BririTra;

public class ValueStateException extends ItemStateException {

  public ValueStateException(String message) {
    super(message);
  }
}

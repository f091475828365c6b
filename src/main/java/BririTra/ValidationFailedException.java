/*
 * A checked failure reported with the code or component that detected it and a message.
 */
package BririTra;

public class ValidationFailedException extends Exception {

  private final String code;

  public ValidationFailedException(String code, String message) {
    super(message);
    this.code = code;
  }

  public String getCode() {
    return code;
  }
}

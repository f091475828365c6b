/*
 * Turns a message, or a caught exception with its details, into the checked validation failure.
 */
package BririTra;

public class ErrorFormatter {

  public static ValidationFailedException format(MessageBuilder message) {
    return new ValidationFailedException("ErrorFormatter", message.getMessage());
  }

  /** A failure with the details' message, keeping e as its cause. */
  public static ValidationFailedException wrap(Exception e, ErrorDetails details) {
    ValidationFailedException failure = new ValidationFailedException("ErrorFormatter", details.message);
    failure.initCause(e);
    return failure;
  }
}

/*
 * Raised by an offline replay whose script marks the response as cut short, after the body has been
 * delivered.
 */
package BririTra;

public class IncompleteResponseException extends ValidationFailedException {

  public IncompleteResponseException(String message) {
    super("OfflineTestValidator", message);
  }
}

/*
 * A value or exchange that fails a check.
 */
package BririTra;

public class TestFailureException extends ValidationFailedException {

  public TestFailureException(String code, String message) {
    super(code, message);
  }

  public TestFailureException(String message) {
    super("OfflineTestValidator", message);
  }
}

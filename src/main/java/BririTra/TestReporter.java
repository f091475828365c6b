/*
 * Reports the outcome of offline replay checks: every report ends the exchange with a
 * ValidationFailedException.
 */
package BririTra;

public class TestReporter {

  private static final TestReporter INSTANCE = new TestReporter();

  public static TestReporter getInstance() {
    return INSTANCE;
  }

  public void fail(String message) throws ValidationFailedException {
    throw new TestFailureException(message);
  }

  public void failComparison(String message, String expected, String actual) throws ValidationFailedException {
    throw new TestFailureException(message + "\r\nExpected: " + expected + "\r\nActual: " + actual);
  }

  /** A validation failure goes on as it is; any other exception becomes one with its message. */
  public void reportException(Exception e) throws ValidationFailedException {
    if (e instanceof ValidationFailedException) {
      throw (ValidationFailedException) e;
    }
    TestFailureException failure = new TestFailureException(StringUtils.toMessage(e));
    failure.initCause(e);
    throw failure;
  }
}

/*
 * A DAV reply that reports a failure or cannot be read.
 */
package BririTra;

public class QueryFailedException extends Exception {

  public QueryFailedException(String message) {
    super(message);
  }

  public QueryFailedException(String message, Throwable cause) {
    super(message, cause);
  }

  /** A reply with an error status. */
  public QueryFailedException(int status, String message) {
    super(message + " (status " + status + ")");
  }
}

/*
 * A DAV reply that reports a failure or cannot be read.
 */
package BririTra;

public class DavException extends Exception {

  public DavException(String message) {
    super(message);
  }

  public DavException(String message, Throwable cause) {
    super(message, cause);
  }

  /** A reply with an error status. */
  public DavException(int status, String message) {
    super(message + " (status " + status + ")");
  }
}

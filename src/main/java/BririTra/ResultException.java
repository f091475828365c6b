/*
 * Stops a running call from its result handler.
 */
package BririTra;

public class ResultException extends ValidationFailedException {

  public ResultException(String message) {
    super("rsb:result", message == null ? "The call was aborted." : message);
  }
}

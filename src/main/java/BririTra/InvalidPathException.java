/*
 * A path that has no ancestor of the asked degree.
 */
package BririTra;

public class InvalidPathException extends PathException {

  public InvalidPathException(String message) {
    super(message);
  }
}

/*
 * A path that cannot be made canonical.
 */
package BririTra;

public class PathResolutionException extends PathException {

  public PathResolutionException(String message) {
    super(message);
  }
}

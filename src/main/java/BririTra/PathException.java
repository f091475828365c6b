/*
 * A path text that cannot be turned into a path.
 */
package BririTra;

public class PathException extends ItemStateException {

  public PathException(String message) {
    super(message);
  }
}

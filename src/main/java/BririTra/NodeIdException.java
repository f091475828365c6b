/*
 * A name text that cannot be turned into a qualified name.
 */
package BririTra;

public class NodeIdException extends ItemStateException {

  public NodeIdException(String message) {
    super(message);
  }
}

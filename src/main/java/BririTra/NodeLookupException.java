/*
 * A name value whose prefix or form cannot be resolved.
 */
package BririTra;

public class NodeLookupException extends ItemStateException {

  public NodeLookupException(Throwable cause) {
    super(cause);
  }
}

/*
 * A path value that cannot be resolved.
 */
package BririTra;

public class PropertyLookupException extends ItemStateException {

  public PropertyLookupException(Throwable cause) {
    super(cause);
  }
}

/*
 * A name in a path that no namespace mapping resolves.
 */
package BririTra;

public class NameMappingException extends IllegalArgumentException {

  public NameMappingException(String message) {
    super(message);
  }
}

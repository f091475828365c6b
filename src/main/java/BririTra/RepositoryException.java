/*
 * A repository failure reported by the service.
 */
package BririTra;

public class RepositoryException extends ItemStateException {

  public RepositoryException(String message) {
    super(message);
  }
}

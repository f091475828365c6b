/*
 * A query the repository refuses.
 */
package BririTra;

public class QueryException extends ItemStateException {

  public QueryException(String message) {
    super(message);
  }
}

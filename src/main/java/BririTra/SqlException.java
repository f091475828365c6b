/*
 * An SQL error that carries the code of the type it concerns.
 */
package BririTra;

public class SqlException extends java.sql.SQLException {

  protected int typeCode;

  public SqlException(String message) {
    super(message);
  }
}

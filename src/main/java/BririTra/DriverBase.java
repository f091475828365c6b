/*
 * Base of the JDBC driver: the name check that connect runs on every connection property when
 * validation is on. The driver registers with DriverManager through
 * META-INF/services/java.sql.Driver.
 */
package BririTra;

import java.sql.SQLException;
import java.util.HashSet;

public abstract class DriverBase {

  public DriverBase() throws SQLException {}

  /**
   * Refuses a normalized (lowercase, spaceless) property name that the driver does not know.
   */
  protected void validatePropertyName(HashSet<String> allowed, String name) throws SQLException {
    if (!allowed.contains(name)) {
      throw new SQLException("Invalid connection property '" + name + "'.");
    }
  }
}

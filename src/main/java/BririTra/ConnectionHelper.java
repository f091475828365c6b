/*
 * Static helpers shared by the driver and the JDBC objects: connection-string clean-up, access to
 * the initializer behind a connection and the SQLException forms the JDBC layer throws.
 */
package BririTra;

import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;

public class ConnectionHelper {

  /** Trims the segment; a missing one becomes empty. Empty parts are skipped by the parser. */
  public static String normalizeConnectionString(String segment) {
    return segment == null ? "" : segment.trim();
  }

  /** The connections of this driver initialize themselves. */
  public static Object unwrap(Object connection) {
    return connection;
  }

  public static SQLException toSQLException(Throwable e) {
    if (e instanceof SQLException) {
      return (SQLException) e;
    }
    return new SQLException(e.getMessage() != null ? e.getMessage() : e.toString(), e);
  }

  public static SQLException createSqlException(String message) {
    return new SQLException(message);
  }

  public static SQLFeatureNotSupportedException unsupported(String message) {
    return new SQLFeatureNotSupportedException(message);
  }
}

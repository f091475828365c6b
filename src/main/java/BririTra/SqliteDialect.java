/*
 * Dialect for SQLite; the generic core reads the rest from the database's metadata.
 */
package BririTra;

public class SqliteDialect extends BaseDialect {

  public SqliteDialect(ConnectionContext config) {
    super(config, "org.sqlite.JDBC");
  }

  /** Whether the name is a driver or connection class for SQLite. */
  public static boolean matchesDriver(String driver) {
    return StringUtils.equalsAnyIgnoreCase(driver, "org.sqlite.Conn", "org.sqlite.JDBC");
  }
}

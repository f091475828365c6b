/*
 * Dialect for MariaDB; the generic core reads the rest from the database's metadata.
 */
package BririTra;

public class MariaDbDialect extends BaseDialect {

  public MariaDbDialect(ConnectionContext config) {
    super(config, "org.mariadb.jdbc.Driver");
  }

  /** Whether the name is a driver or connection class for MariaDB. */
  public static boolean matchesDriver(String driver) {
    return StringUtils.equalsAnyIgnoreCase(driver, "org.mariadb.jdbc.MariaDbConnection", "org.mariadb.jdbc.Driver");
  }
}

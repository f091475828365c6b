/*
 * Dialect for MySQL; the generic core reads the rest from the database's metadata.
 */
package BririTra;

public class MySqlDialect extends BaseDialect {

  public MySqlDialect(ConnectionContext config) {
    super(config, "com.mysql.cj.jdbc.Driver");
  }

  /** Whether the name is a driver or connection class for MySQL. */
  public static boolean matchesDriver(String driver) {
    return StringUtils.equalsAnyIgnoreCase(driver, "com.mysql.cj.jdbc.ConnectionImpl", "com.mysql.cj.jdbc.Driver");
  }
}

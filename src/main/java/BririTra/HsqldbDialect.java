/*
 * Dialect for HSQLDB; the generic core reads the rest from the database's metadata.
 */
package BririTra;

public class HsqldbDialect extends BaseDialect {

  public HsqldbDialect(ConnectionContext config) {
    super(config, "org.hsqldb.jdbc.JDBCDriver");
  }

  /** Whether the name is a driver or connection class for HSQLDB. */
  public static boolean matchesDriver(String driver) {
    return StringUtils.equalsAnyIgnoreCase(driver, "org.hsqldb.jdbc.JDBCConnection", "org.hsqldb.jdbc.JDBCDriver");
  }
}

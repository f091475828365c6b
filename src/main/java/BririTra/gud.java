/*
 * Dialect for HSQLDB; the generic core reads the rest from the database's metadata.
 */
package BririTra;

public class gud extends BaseDialect {

  public gud(ConnectionContext config) {
    super(config, "org.hsqldb.jdbc.JDBCDriver");
  }

  /** Whether the name is a driver or connection class for HSQLDB. */
  public static boolean c(String driver) {
    return StringUtils.equalsAnyIgnoreCase(driver, "org.hsqldb.jdbc.JDBCConnection", "org.hsqldb.jdbc.JDBCDriver");
  }
}

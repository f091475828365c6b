/*
 * Dialect for SQL Anywhere; the generic core reads the rest from the database's metadata.
 */
package BririTra;

public class SqlAnywhereDialect extends BaseDialect {

  public SqlAnywhereDialect(ConnectionContext config) {
    super(config, "sap.jdbc4.sqlanywhere.IDriver");
  }

  /** Whether the name is a driver or connection class for SQL Anywhere. */
  public static boolean matchesDriver(String driver) {
    return StringUtils.equalsAnyIgnoreCase(driver, "sap.jdbc4.sqlanywhere.IConnection", "sap.jdbc4.sqlanywhere.IDriver");
  }
}

/*
 * Dialect for SQL Anywhere; the generic core reads the rest from the database's metadata.
 */
package BririTra;

public class tvd extends BaseDialect {

  public tvd(ConnectionContext config) {
    super(config, "sap.jdbc4.sqlanywhere.IDriver");
  }

  /** Whether the name is a driver or connection class for SQL Anywhere. */
  public static boolean c(String driver) {
    return StringUtils.equalsAnyIgnoreCase(driver, "sap.jdbc4.sqlanywhere.IConnection", "sap.jdbc4.sqlanywhere.IDriver");
  }
}

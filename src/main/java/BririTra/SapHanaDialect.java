/*
 * Dialect for SAP HANA; the generic core reads the rest from the database's metadata.
 */
package BririTra;

public class SapHanaDialect extends BaseDialect {

  public SapHanaDialect(ConnectionContext config) {
    super(config, "com.sap.db.jdbc.Driver");
  }

  /** Whether the name is a driver or connection class for SAP HANA. */
  public static boolean matchesDriver(String driver) {
    return StringUtils.equalsAnyIgnoreCase(driver, "com.sap.db.jdbc.ConnectionSapDB", "com.sap.db.jdbc.Driver");
  }
}

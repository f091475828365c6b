/*
 * Dialect for the vendor's DB2 driver; the generic core reads the rest from the database's metadata.
 */
package BririTra;

public class VendorDb2Dialect extends BaseDialect {

  public VendorDb2Dialect(ConnectionContext config) {
    super(config, "cdata.jdbc.db2.DB2Driver");
  }

  /** Whether the name is a driver or connection class for the vendor's DB2 driver. */
  public static boolean matchesDriver(String driver) {
    return StringUtils.equalsAnyIgnoreCase(driver, "cdata.jdbc.db2.DB2Connection", "cdata.jdbc.db2.DB2Driver");
  }
}

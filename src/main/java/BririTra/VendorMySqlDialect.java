/*
 * Dialect for the vendor's MySQL driver; the generic core reads the rest from the database's metadata.
 */
package BririTra;

public class VendorMySqlDialect extends BaseDialect {

  public VendorMySqlDialect(ConnectionContext config) {
    super(config, "cdata.jdbc.mysql.MySQLDriver");
  }

  /** Whether the name is a driver or connection class for the vendor's MySQL driver. */
  public static boolean matchesDriver(String driver) {
    return StringUtils.equalsAnyIgnoreCase(driver, "cdata.jdbc.mysql.MySQLConnection", "cdata.jdbc.mysql.MySQLDriver");
  }
}

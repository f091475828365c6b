/*
 * Dialect for the vendor's MariaDB driver; the generic core reads the rest from the database's metadata.
 */
package BririTra;

public class VendorMariaDbDialect extends BaseDialect {

  public VendorMariaDbDialect(ConnectionContext config) {
    super(config, "cdata.jdbc.mariadb.MariaDBDriver");
  }

  /** Whether the name is a driver or connection class for the vendor's MariaDB driver. */
  public static boolean matchesDriver(String driver) {
    return StringUtils.equalsAnyIgnoreCase(driver, "cdata.jdbc.mariadb.MariaDBConnection", "cdata.jdbc.mariadb.MariaDBDriver");
  }
}

/*
 * Dialect for the vendor's AlloyDB driver; the generic core reads the rest from the database's metadata.
 */
package BririTra;

public class VendorAlloyDbDialect extends BaseDialect {

  public VendorAlloyDbDialect(ConnectionContext config) {
    super(config, "cdata.jdbc.alloydb.AlloyDBDriver");
  }

  /** Whether the name is a driver or connection class for the vendor's AlloyDB driver. */
  public static boolean matchesDriver(String driver) {
    return StringUtils.equalsAnyIgnoreCase(driver, "cdata.jdbc.alloydb.AlloyDBConnection", "cdata.jdbc.alloydb.AlloyDBDriver");
  }
}

/*
 * Dialect for the vendor's CDS driver; the generic core reads the rest from the database's metadata.
 */
package BririTra;

public class VendorCdsDialect extends BaseDialect {

  public VendorCdsDialect(ConnectionContext config) {
    super(config, "cdata.jdbc.cds.CDSDriver");
  }

  /** Whether the name is a driver or connection class for the vendor's CDS driver. */
  public static boolean matchesDriver(String driver) {
    return StringUtils.equalsAnyIgnoreCase(driver, "cdata.jdbc.cds.CDSConnection", "cdata.jdbc.cds.CDSDriver");
  }
}

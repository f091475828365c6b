/*
 * Dialect for the vendor's SingleStore driver, or, made with the flag, its Redshift driver; the
 * generic core reads the rest from the database's metadata.
 */
package BririTra;

public class VendorSingleStoreRedshiftDialect extends BaseDialect {

  public VendorSingleStoreRedshiftDialect(ConnectionContext config) {
    super(config, "cdata.jdbc.singlestore.SingleStoreDriver");
  }

  public VendorSingleStoreRedshiftDialect(ConnectionContext config, boolean redshift) {
    super(config, redshift ? "cdata.jdbc.redshift.RedshiftDriver" : "cdata.jdbc.singlestore.SingleStoreDriver");
  }

  /** Whether the name is a driver or connection class for SingleStore. */
  public static boolean matchesSingleStore(String driver) {
    return StringUtils.equalsAnyIgnoreCase(driver, "cdata.jdbc.singlestore.SingleStoreConnection", "cdata.jdbc.singlestore.SingleStoreDriver");
  }

  /** Whether the name is a driver or connection class for Redshift. */
  public static boolean matchesRedshift(String driver) {
    return StringUtils.equalsAnyIgnoreCase(driver, "cdata.jdbc.redshift.RedshiftConnection", "cdata.jdbc.redshift.RedshiftDriver");
  }
}

/*
 * Dialect for the vendor's Google BigQuery driver; the generic core reads the rest from the database's metadata.
 */
package BririTra;

public class VendorBigQueryDialect extends BaseDialect {

  public VendorBigQueryDialect(ConnectionContext config) {
    super(config, "cdata.jdbc.googlebigquery.GoogleBigQueryDriver");
  }

  /** Whether the name is a driver or connection class for the vendor's Google BigQuery driver. */
  public static boolean matchesDriver(String driver) {
    return StringUtils.equalsAnyIgnoreCase(driver, "cdata.jdbc.googlebigquery.GoogleBigQueryConnection", "cdata.jdbc.googlebigquery.GoogleBigQueryDriver");
  }
}

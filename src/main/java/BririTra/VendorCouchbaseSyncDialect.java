/*
 * Dialect for the vendor's Couchbase Sync driver; the generic core reads the rest from the database's metadata.
 */
package BririTra;

public class VendorCouchbaseSyncDialect extends BaseDialect {

  public VendorCouchbaseSyncDialect(ConnectionContext config) {
    super(config, "cdata.jdbc.couchbasesync.CouchbaseSyncDriver");
  }

  /** Whether the name is a driver or connection class for the vendor's Couchbase Sync driver. */
  public static boolean matchesDriver(String driver) {
    return StringUtils.equalsAnyIgnoreCase(driver, "cdata.jdbc.couchbasesync.CouchbaseSyncConnection", "cdata.jdbc.couchbasesync.CouchbaseSyncDriver");
  }
}

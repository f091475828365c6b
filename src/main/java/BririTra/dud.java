/*
 * Dialect for the vendor's Couchbase Sync driver; the generic core reads the rest from the database's metadata.
 */
package BririTra;

public class dud extends BaseDialect {

  public dud(ConnectionContext config) {
    super(config, "cdata.jdbc.couchbasesync.CouchbaseSyncDriver");
  }

  /** Whether the name is a driver or connection class for the vendor's Couchbase Sync driver. */
  public static boolean c(String driver) {
    return StringUtils.equalsAnyIgnoreCase(driver, "cdata.jdbc.couchbasesync.CouchbaseSyncConnection", "cdata.jdbc.couchbasesync.CouchbaseSyncDriver");
  }
}

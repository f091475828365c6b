/*
 * Dialect for the vendor's PostgreSQL driver; the generic core reads the rest from the database's metadata.
 */
package BririTra;

public class VendorPostgreSqlDialect extends BaseDialect {

  public VendorPostgreSqlDialect(ConnectionContext config) {
    super(config, "cdata.jdbc.postgresql.PostgreSQLDriver");
  }

  /** Whether the name is a driver or connection class for the vendor's PostgreSQL driver. */
  public static boolean matchesDriver(String driver) {
    return StringUtils.equalsAnyIgnoreCase(driver, "cdata.jdbc.postgresql.PostgreSQLConnection", "cdata.jdbc.postgresql.PostgreSQLDriver");
  }
}

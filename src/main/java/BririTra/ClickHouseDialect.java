/*
 * Dialect for ClickHouse; the generic core reads the rest from the database's metadata.
 */
package BririTra;

public class ClickHouseDialect extends BaseDialect {

  public ClickHouseDialect(ConnectionContext config) {
    super(config, "com.clickhouse.jdbc.ClickHouseDriver");
  }

  /** Whether the name is a driver or connection class for ClickHouse. */
  public static boolean matchesDriver(String driver) {
    return StringUtils.equalsAnyIgnoreCase(driver, "com.clickhouse.jdbc.ConnectionImpl", "com.clickhouse.jdbc.ClickHouseDriver");
  }
}

/*
 * Dialect for ClickHouse; the generic core reads the rest from the database's metadata.
 */
package BririTra;

public class lud extends BaseDialect {

  public lud(ConnectionContext config) {
    super(config, "com.clickhouse.jdbc.ClickHouseDriver");
  }

  /** Whether the name is a driver or connection class for ClickHouse. */
  public static boolean c(String driver) {
    return StringUtils.equalsAnyIgnoreCase(driver, "com.clickhouse.jdbc.ConnectionImpl", "com.clickhouse.jdbc.ClickHouseDriver");
  }
}

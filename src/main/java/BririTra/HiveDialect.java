/*
 * Dialect for Apache Hive; the generic core reads the rest from the database's metadata.
 */
package BririTra;

public class HiveDialect extends BaseDialect {

  public HiveDialect(ConnectionContext config) {
    super(config, "org.apache.hive.jdbc.HiveDriver");
  }

  /** Whether the name is a driver or connection class for Apache Hive. */
  public static boolean matchesDriver(String driver) {
    return StringUtils.equalsAnyIgnoreCase(driver, "org.apache.hive.jdbc.HiveConnection", "org.apache.hive.jdbc.HiveDriver");
  }
}

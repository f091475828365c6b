/*
 * Dialect for Oracle; it loads the driver class it was matched by, and the pool defaults it to
 * upper-case identifiers. The generic core reads the rest from the database's metadata.
 */
package BririTra;

public class OracleDialect extends BaseDialect {

  public OracleDialect(ConnectionContext config, String driver) {
    super(config, driver);
  }

  /** Whether the name is a driver or connection class for Oracle. */
  public static boolean matchesDriver(String driver) {
    return StringUtils.equalsAnyIgnoreCase(driver, "oracle.jdbc.OracleConnection", "oracle.jdbc.OracleDriver",
        "oracle.jdbc.driver.OracleConnection", "oracle.jdbc.driver.OracleDriver");
  }
}

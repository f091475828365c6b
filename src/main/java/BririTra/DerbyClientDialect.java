/*
 * Dialect for Derby's network client; the generic core reads the rest from the database's
 * metadata.
 */
package BririTra;

public class DerbyClientDialect extends BaseDialect {

  private DerbyClientDialect(ConnectionContext config) {
    super(config, "org.apache.derby.client.ClientAutoloadedDriver");
  }

  public static NameMapper create(ConfigurableResult config) {
    return new DerbyClientDialect(config);
  }

  /** Whether the name is a driver or connection class for Derby's network client. */
  public static boolean matchesDriver(String driver) {
    return StringUtils.equalsAnyIgnoreCase(driver, "org.apache.derby.client.am.ClientConnection", "org.apache.derby.client.ClientAutoloadedDriver",
        "org.apache.derby.jdbc.ClientDriver");
  }
}

/*
 * Dialect for embedded Derby; the generic core reads the rest from the database's metadata.
 */
package BririTra;

public class EmbeddedDerbyDialect extends BaseDialect {

  public EmbeddedDerbyDialect(ConnectionContext config) {
    super(config, "org.apache.derby.jdbc.EmbeddedDriver");
  }

  /** Whether the name is a driver or connection class for embedded Derby. */
  public static boolean matchesDriver(String driver) {
    return StringUtils.equalsAnyIgnoreCase(driver, "org.apache.derby.jdbc.EmbeddedConnection", "org.apache.derby.impl.jdbc.EmbedConnection", "org.apache.derby.jdbc.EmbeddedDriver");
  }
}

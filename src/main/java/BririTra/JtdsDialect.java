/*
 * Dialect for SQL Server and Sybase through jTDS; the generic core reads the rest from the database's metadata.
 */
package BririTra;

public class JtdsDialect extends BaseDialect {

  public JtdsDialect(ConnectionContext config) {
    super(config, "net.sourceforge.jtds.jdbc.Driver");
  }

  /** Whether the name is a driver or connection class for SQL Server and Sybase through jTDS. */
  public static boolean matchesDriver(String driver) {
    return StringUtils.equalsAnyIgnoreCase(driver, "net.sourceforge.jtds.jdbc.JtdsConnection", "net.sourceforge.jtds.jdbc.Driver");
  }
}

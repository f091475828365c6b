/*
 * Dialect for Vertica; the generic core reads the rest from the database's metadata.
 */
package BririTra;

public class VerticaDialect extends BaseDialect {

  public VerticaDialect(ConnectionContext config) {
    super(config, "com.vertica.jdbc.Driver");
  }

  /** Whether the name is a driver or connection class for Vertica. */
  public static boolean matchesDriver(String driver) {
    return StringUtils.equalsAnyIgnoreCase(driver, "com.vertica.jdbc.Driver.VerticaConnection", "com.vertica.jdbc.Driver");
  }
}

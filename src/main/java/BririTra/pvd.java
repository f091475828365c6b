/*
 * Dialect for Vertica; the generic core reads the rest from the database's metadata.
 */
package BririTra;

public class pvd extends BaseDialect {

  public pvd(ConnectionContext config) {
    super(config, "com.vertica.jdbc.Driver");
  }

  /** Whether the name is a driver or connection class for Vertica. */
  public static boolean c(String driver) {
    return StringUtils.equalsAnyIgnoreCase(driver, "com.vertica.jdbc.Driver.VerticaConnection", "com.vertica.jdbc.Driver");
  }
}

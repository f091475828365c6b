/*
 * Dialect for Informix; the generic core reads the rest from the database's metadata.
 */
package BririTra;

public class InformixDialect extends BaseDialect {

  public InformixDialect(ConnectionContext config) {
    super(config, "com.informix.jdbc.IfxDriver");
  }

  /** Whether the name is a driver or connection class for Informix. */
  public static boolean matchesDriver(String driver) {
    return StringUtils.equalsAnyIgnoreCase(driver, "com.informix.jdbc.IfxConnection", "com.informix.jdbc.IfxDriver");
  }
}

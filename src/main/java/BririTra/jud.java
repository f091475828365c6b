/*
 * Dialect for the vendor's Dynamics 365 driver; the generic core reads the rest from the database's metadata.
 */
package BririTra;

public class jud extends BaseDialect {

  public jud(ConnectionContext config) {
    super(config, "cdata.jdbc.dynamics365.Dynamics365Driver");
  }

  /** Whether the name is a driver or connection class for the vendor's Dynamics 365 driver. */
  public static boolean c(String driver) {
    return StringUtils.equalsAnyIgnoreCase(driver, "cdata.jdbc.dynamics365.Dynamics365Connection", "cdata.jdbc.dynamics365.Dynamics365Driver");
  }
}

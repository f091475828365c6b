/*
 * Dialect for the vendor's Dynamics 365 driver; the generic core reads the rest from the database's metadata.
 */
package BririTra;

public class VendorDynamics365Dialect extends BaseDialect {

  public VendorDynamics365Dialect(ConnectionContext config) {
    super(config, "cdata.jdbc.dynamics365.Dynamics365Driver");
  }

  /** Whether the name is a driver or connection class for the vendor's Dynamics 365 driver. */
  public static boolean matchesDriver(String driver) {
    return StringUtils.equalsAnyIgnoreCase(driver, "cdata.jdbc.dynamics365.Dynamics365Connection", "cdata.jdbc.dynamics365.Dynamics365Driver");
  }
}

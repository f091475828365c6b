/*
 * Dialect for the vendor's Dynamics CRM driver; the generic core reads the rest from the database's metadata.
 */
package BririTra;

public class VendorDynamicsCrmDialect extends BaseDialect {

  public VendorDynamicsCrmDialect(ConnectionContext config) {
    super(config, "cdata.jdbc.dynamicscrm.DynamicsCRMDriver");
  }

  /** Whether the name is a driver or connection class for the vendor's Dynamics CRM driver. */
  public static boolean matchesDriver(String driver) {
    return StringUtils.equalsAnyIgnoreCase(driver, "cdata.jdbc.dynamicscrm.DynamicsCRMConnection", "cdata.jdbc.dynamicscrm.DynamicsCRMDriver");
  }
}

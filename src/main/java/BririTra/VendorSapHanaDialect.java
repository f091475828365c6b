/*
 * Dialect for the vendor's SAP HANA driver; the generic core reads the rest from the database's metadata.
 */
package BririTra;

public class VendorSapHanaDialect extends BaseDialect {

  public VendorSapHanaDialect(ConnectionContext config) {
    super(config, "cdata.jdbc.saphana.SAPHANADriver");
  }

  /** Whether the name is a driver or connection class for the vendor's SAP HANA driver. */
  public static boolean matchesDriver(String driver) {
    return StringUtils.equalsAnyIgnoreCase(driver, "cdata.jdbc.saphana.SAPHANAConnection", "cdata.jdbc.saphana.SAPHANADriver");
  }
}

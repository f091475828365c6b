/*
 * Dialect for the vendor's Azure Synapse driver; the generic core reads the rest from the database's metadata.
 */
package BririTra;

public class VendorSynapseDialect extends BaseDialect {

  public VendorSynapseDialect(ConnectionContext config) {
    super(config, "cdata.jdbc.azuresynapse.AzureSynapseDriver");
  }

  /** Whether the name is a driver or connection class for the vendor's Azure Synapse driver. */
  public static boolean matchesDriver(String driver) {
    return StringUtils.equalsAnyIgnoreCase(driver, "cdata.jdbc.azuresynapse.AzureSynapseConnection", "cdata.jdbc.azuresynapse.AzureSynapseDriver");
  }
}

/*
 * Dialect for the vendor's Azure Synapse driver; the generic core reads the rest from the database's metadata.
 */
package BririTra;

public class vwd extends BaseDialect {

  public vwd(ConnectionContext config) {
    super(config, "cdata.jdbc.azuresynapse.AzureSynapseDriver");
  }

  /** Whether the name is a driver or connection class for the vendor's Azure Synapse driver. */
  public static boolean c(String driver) {
    return StringUtils.equalsAnyIgnoreCase(driver, "cdata.jdbc.azuresynapse.AzureSynapseConnection", "cdata.jdbc.azuresynapse.AzureSynapseDriver");
  }
}

/*
 * Dialect for the vendor's AlloyDB driver; the generic core reads the rest from the database's metadata.
 */
package BririTra;

public class sud extends BaseDialect {

  public sud(ConnectionContext config) {
    super(config, "cdata.jdbc.alloydb.AlloyDBDriver");
  }

  /** Whether the name is a driver or connection class for the vendor's AlloyDB driver. */
  public static boolean c(String driver) {
    return StringUtils.equalsAnyIgnoreCase(driver, "cdata.jdbc.alloydb.AlloyDBConnection", "cdata.jdbc.alloydb.AlloyDBDriver");
  }
}

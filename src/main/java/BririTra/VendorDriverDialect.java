/*
 * Dialect for any other of the vendor's drivers; DriverManager picks the driver by URL and the
 * generic core reads the rest from the database's metadata.
 */
package BririTra;

public class VendorDriverDialect extends BaseDialect {

  public VendorDriverDialect(ConnectionContext config) {
    super(config);
  }
}

/*
 * Dialect for the vendor's Snowflake driver, which the pool names itself; the generic core reads
 * the rest from the database's metadata.
 */
package BririTra;

public class VendorSnowflakeDialect extends BaseDialect {

  public VendorSnowflakeDialect(ConnectionContext config) {
    super(config, "cdata.jdbc.snowflake.SnowflakeDriver");
  }
}

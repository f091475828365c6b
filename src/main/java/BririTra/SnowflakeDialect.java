/*
 * Dialect for Snowflake's own driver; like Oracle it defaults to upper-case identifiers unless the
 * settings say otherwise. The generic core reads the rest from the database's metadata.
 */
package BririTra;

import java.util.Hashtable;

public class SnowflakeDialect extends BaseDialect {

  public SnowflakeDialect(ConnectionContext config, Hashtable props) {
    super(config, "net.snowflake.client.jdbc.SnowflakeDriver");
    props.putIfAbsent("storesuppercaseidentifiers", "true");
  }

  /** Whether the name is a driver or connection class for Snowflake. */
  public static boolean matchesDriver(String driver) {
    return StringUtils.equalsAnyIgnoreCase(driver, "net.snowflake.client.jdbc.SnowflakeConnectionV1", "net.snowflake.client.jdbc.SnowflakeDriver");
  }
}

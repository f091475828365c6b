/*
 * Dialect for Trino; the generic core reads the rest from the database's metadata.
 */
package BririTra;

public class TrinoDialect extends BaseDialect {

  public TrinoDialect(ConnectionContext config) {
    super(config, "io.trino.jdbc.TrinoDriver");
  }

  /** Whether the name is a driver or connection class for Trino. */
  public static boolean matchesDriver(String driver) {
    return StringUtils.equalsAnyIgnoreCase(driver, "io.trino.jdbc.TrinoConnection", "io.trino.jdbc.TrinoDriver");
  }
}

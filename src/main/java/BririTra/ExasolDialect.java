/*
 * Dialect for Exasol; the generic core reads the rest from the database's metadata.
 */
package BririTra;

public class ExasolDialect extends BaseDialect {

  public ExasolDialect(ConnectionContext config) {
    super(config, "com.exasol.jdbc.EXADriver");
  }

  /** Whether the name is a driver or connection class for Exasol. */
  public static boolean matchesDriver(String driver) {
    return StringUtils.equalsAnyIgnoreCase(driver, "com.exasol.jdbc.EXAConnection", "com.exasol.jdbc.EXADriver");
  }
}

/*
 * Dialect for PostgreSQL; the generic core reads the rest from the database's metadata.
 */
package BririTra;

public class iud extends BaseDialect {

  public iud(ConnectionContext config) {
    super(config, "org.postgresql.Driver");
  }

  /** Whether the name is a driver or connection class for PostgreSQL. */
  public static boolean c(String driver) {
    return StringUtils.equalsAnyIgnoreCase(driver, "org.postgresql.jdbc.PgConnection", "org.postgresql.Driver");
  }
}

/*
 * Dialect for PostgreSQL; the generic core reads the rest from the database's metadata.
 */
package BririTra;

public class PostgreSqlPoolDialect extends BaseDialect {

  public PostgreSqlPoolDialect(ConnectionContext config) {
    super(config, "org.postgresql.Driver");
  }

  /** Whether the name is a driver or connection class for PostgreSQL. */
  public static boolean matchesDriver(String driver) {
    return StringUtils.equalsAnyIgnoreCase(driver, "org.postgresql.jdbc.PgConnection", "org.postgresql.Driver");
  }
}

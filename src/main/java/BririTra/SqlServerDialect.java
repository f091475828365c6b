/*
 * Dialect for SQL Server; the generic core reads the rest from the database's metadata.
 */
package BririTra;

public class SqlServerDialect extends BaseDialect {

  public SqlServerDialect(ConnectionContext config) {
    super(config, "com.microsoft.sqlserver.jdbc.SQLServerDriver");
  }

  /** Whether the name is a driver or connection class for SQL Server. */
  public static boolean matchesDriver(String driver) {
    return StringUtils.equalsAnyIgnoreCase(driver, "com.microsoft.sqlserver.jdbc.SQLServerConnection", "com.microsoft.sqlserver.jdbc.SQLServerDriver");
  }
}

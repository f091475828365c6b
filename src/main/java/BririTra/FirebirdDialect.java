/*
 * Dialect for Firebird; the generic core reads the rest from the database's metadata.
 */
package BririTra;

public class FirebirdDialect extends BaseDialect {

  public FirebirdDialect(ConnectionContext config) {
    super(config, "org.firebirdsql.jdbc.FBDriver");
  }

  /** Whether the name is a driver or connection class for Firebird. */
  public static boolean matchesDriver(String driver) {
    return StringUtils.equalsAnyIgnoreCase(driver, "org.firebirdsql.jdbc.FBConnection", "org.firebirdsql.jdbc.FBDriver");
  }
}

/*
 * Dialect for IBM i (AS400); the generic core reads the rest from the database's metadata.
 */
package BririTra;

public class As400Dialect extends BaseDialect {

  public As400Dialect(ConnectionContext config) {
    super(config, "com.ibm.as400.access.AS400JDBCDriver");
  }

  /** Whether the name is a driver or connection class for IBM i (AS400). */
  public static boolean matchesDriver(String driver) {
    return StringUtils.equalsAnyIgnoreCase(driver, "com.ibm.as400.access.AS400JDBCConnection", "com.ibm.as400.access.AS400JDBCDriver");
  }
}

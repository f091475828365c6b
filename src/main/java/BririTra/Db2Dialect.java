/*
 * Dialect for IBM DB2; the generic core reads the rest from the database's metadata.
 */
package BririTra;

public class Db2Dialect extends BaseDialect {

  public Db2Dialect(ConnectionContext config) {
    super(config, "com.ibm.db2.jcc.DB2Driver");
  }

  /** Whether the name is a driver or connection class for IBM DB2. */
  public static boolean matchesDriver(String driver) {
    return StringUtils.equalsAnyIgnoreCase(driver, "com.ibm.db2.jcc.DB2Connection", "com.ibm.db2.jcc.DB2Driver");
  }
}

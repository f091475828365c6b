/*
 * Dialect for IBM DB2; the generic core reads the rest from the database's metadata.
 */
package BririTra;

public class vtd extends BaseDialect {

  public vtd(ConnectionContext config) {
    super(config, "com.ibm.db2.jcc.DB2Driver");
  }

  /** Whether the name is a driver or connection class for IBM DB2. */
  public static boolean c(String driver) {
    return StringUtils.equalsAnyIgnoreCase(driver, "com.ibm.db2.jcc.DB2Connection", "com.ibm.db2.jcc.DB2Driver");
  }
}

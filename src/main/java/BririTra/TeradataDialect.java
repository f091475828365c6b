/*
 * Dialect for Teradata; the generic core reads the rest from the database's metadata.
 */
package BririTra;

public class TeradataDialect extends BaseDialect {

  public TeradataDialect(ConnectionContext config) {
    super(config, "com.teradata.jdbc.TeraDriver");
  }

  /** Whether the name is a driver or connection class for Teradata. */
  public static boolean matchesDriver(String driver) {
    return StringUtils.equalsAnyIgnoreCase(driver, "com.teradata.jdbc.jdk6.JDK6_SQL_Connection", "com.teradata.jdbc.TeraDriver");
  }
}

/*
 * Dialect for the CSV driver: it recognizes the driver by name, and its options restrict writes
 * and block create, drop, alter and insert statements.
 */
package BririTra;

public class CsvDialect extends BaseDialect
{
  public CsvDialect(ConnectionContext context)
  {
    super(context);
  }

  /**
   * Matches the short name or the full driver class name, ignoring case; a blank name never
   * matches.
   */
  public static boolean isCsv(String driverName)
  {
    return !StringUtils.isBlank(driverName) && (StringUtils.equalsIgnoreCase(driverName, "csv") || StringUtils.equalsIgnoreCase(driverName, "cdata.jdbc.csv.CSVDriver"));
  }

  @Override
  public DialectOptions getOptions()
  {
    DialectOptions options = super.getOptions();
    options.restrictWrites = true;
    options.blockedStatements = new String[]{
            "CREATE",
            "DROP",
            "ALTER",
            "INSERT",
            "BULKINSERT"
    };

    return options;
  }

  @Override
  public String getDriverName()
  {
    return "CDataCSV";
  }
}

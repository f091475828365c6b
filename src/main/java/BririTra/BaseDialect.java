/*
 * The base of the per-database dialects the connection pool picks by driver name: a dialect
 * names the driver class it loads and what its database refuses; the generic core in NameMapper
 * learns the rest from the database's metadata.
 */
package BririTra;

public class BaseDialect extends NameMapper {

  public BaseDialect(ConnectionContext config) {
    super(config);
  }

  public BaseDialect(ConnectionContext config, String driverClass) {
    super(config);
    this.driverClass = driverClass;
  }

  public DialectOptions getOptions() {
    return new DialectOptions();
  }

  public String getDriverName() {
    return driverClass;
  }

  /** Refuses a statement whose first keyword the options block, else runs it. */
  @Override
  public Cursor execute(DbConnection connection, QueryOptions options, int maxRows) throws Exception {
    String keyword = connection.sql.getText().trim().split("\\s+", 2)[0].toUpperCase(java.util.Locale.ROOT);
    if (StringUtils.arrayContains(getOptions().blockedStatements, keyword)) {
      throw new ActionException("BaseDialect", keyword + " statements are not allowed for " + getDriverName() + ".");
    }
    return super.execute(connection, options, maxRows);
  }
}

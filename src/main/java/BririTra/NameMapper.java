/*
 * A backing database reached over JDBC, in the role of its dialect: it maps JDBC type names to the
 * database's own types, normalizes and quotes names, runs statements, reads column metadata and
 * switches transactions. What the database supports is read from its DatabaseMetaData.
 */
package BririTra;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.JDBCType;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NameMapper extends PooledDatabaseConnection implements ConfigContext, ConnectionProvider {

  public NameMapper(Connection connection) {
    this.connection = connection;
  }

  /** The JDBC name of a type code, such as INTEGER; ActionException for a code JDBC lacks. */
  public static String getTypeName(int type) {
    try {
      return JDBCType.valueOf(type).getName();
    } catch (IllegalArgumentException e) {
      throw new ActionException("NameMapper", "Unknown data type code " + type + ".");
    }
  }

  /**
   * The type name, size ("MAX" when unbounded) and scale to declare a column of the resolved type
   * with: text and binary types take a length, DECIMAL and NUMERIC a precision and scale.
   */
  public static String[] getTypeParameters(FieldSpec spec, int length, int precision, int scale) {
    switch (spec.scale) {
      case Types.CHAR: case Types.VARCHAR: case Types.NCHAR: case Types.NVARCHAR: case Types.BINARY: case Types.VARBINARY:
        boolean bounded = length > 0 && length <= SettingsReader.parseInt(spec.schemaName, Integer.MAX_VALUE);
        return new String[] {spec.tableName, bounded ? String.valueOf(length) : "MAX", null};
      case Types.DECIMAL: case Types.NUMERIC:
        return new String[] {spec.tableName, precision > 0 ? String.valueOf(precision) : null, precision > 0 ? String.valueOf(scale) : null};
      default:
        return new String[] {spec.tableName, null, null};
    }
  }

  /** The codes some drivers give unsigned integers, which mapJdbcType widens. */
  public static boolean isUnsignedType(int type) {
    return type == 994 || type == 995 || type == 1004 || type == 1005;
  }

  /** A name as the database stores an unquoted one; the storesuppercaseidentifiers setting overrides it. */
  public String normalizeName(String name) throws Exception {
    DatabaseMetaData meta = connection.getMetaData();
    String upper = config == null ? null : config.getSetting("storesuppercaseidentifiers");
    boolean upperCase = upper != null ? SettingsReader.parseBoolean(upper, false) : meta.storesUpperCaseIdentifiers();
    return name == null ? null : upperCase ? name.toUpperCase(Locale.ROOT)
        : meta.storesLowerCaseIdentifiers() ? name.toLowerCase(Locale.ROOT) : name;
  }

  /**
   * The database's type for a JDBC type name (or TIMESTAMP_TZ), as DbTableHelper reads it: the
   * JDBC code in scale (so getSize gives it), the database's type name in tableName and its
   * largest precision in schemaName, left null when the database does not list the type. An
   * unsigned type is held in the next wider signed one.
   */
  public FieldSpec resolveFieldSpec(String typeName, int length, int precision, int scale, boolean unsigned) throws Exception {
    int type;
    try {
      type = "TIMESTAMP_TZ".equals(typeName) ? Types.TIMESTAMP_WITH_TIMEZONE : JDBCType.valueOf(typeName).getVendorTypeNumber();
    } catch (IllegalArgumentException e) {
      throw new ActionException("NameMapper", "Unknown data type " + typeName + ".");
    }
    type = unsigned ? DbTableHelper.mapJdbcType(type) : type;
    FieldSpec spec = new FieldSpec();
    spec.scale = type;
    spec.tableName = getTypeName(type);
    try (ResultSet types = connection.getMetaData().getTypeInfo()) {
      while (types.next()) {
        if (types.getInt("DATA_TYPE") == type) {
          spec.tableName = types.getString("TYPE_NAME");
          spec.schemaName = types.getString("PRECISION");
          break;
        }
      }
    }
    return spec;
  }

  public String getCurrentSchema() throws Exception {
    return connection.getSchema();
  }

  @Override
  public DbConnection createConnection(SqlStatement statement) throws Exception {
    return new DbConnection(statement, connection.createStatement());
  }

  /** Runs the statement; DDL, DELETE and MERGE give no rows, so there is no cursor. */
  @Override
  public Cursor execute(DbConnection connection, QueryOptions options, int maxRows) throws Exception {
    connection.statement.setMaxRows(maxRows);
    connection.statement.execute(connection.sql.getText());
    return null;
  }

  /** The columns of a table, with their primary-key flags; none for a missing table. */
  @Override
  public ColumnInfo[] getColumns(String catalog, String schema, String table, String column) throws Exception {
    DatabaseMetaData meta = connection.getMetaData();
    List<String> keys = new ArrayList<>();
    try (ResultSet rows = meta.getPrimaryKeys(catalog, schema, table)) {
      while (rows.next()) {
        keys.add(rows.getString("COLUMN_NAME"));
      }
    }
    List<ColumnInfo> columns = new ArrayList<>();
    try (ResultSet rows = meta.getColumns(catalog, schema, table, column)) {
      while (rows.next()) {
        String name = rows.getString("COLUMN_NAME");
        columns.add(new ColumnInfo(rows.getString("TABLE_CAT"), rows.getString("TABLE_NAME"), null, rows.getString("TABLE_SCHEM"), name,
            rows.getInt("DATA_TYPE"), rows.getString("TYPE_NAME"), rows.getInt("COLUMN_SIZE"), rows.getInt("COLUMN_SIZE"),
            rows.getInt("DECIMAL_DIGITS"), rows.getInt("NULLABLE"), "YES".equals(rows.getString("IS_AUTOINCREMENT")), false, true, true,
            keys.contains(name), false, rows.getString("COLUMN_DEF"), rows.getString("REMARKS"), new ArrayList<>()));
      }
    }
    return columns.toArray(new ColumnInfo[0]);
  }

  /** The table's catalog, schema and name, each quoted, joined by dots. */
  public String getQualifiedName(ItemReference table) throws Exception {
    StringBuilder text = new StringBuilder();
    for (String part : table.getNameParts()) {
      if (part != null) {
        text.append(text.length() > 0 ? "." : "").append(quoteIdentifier(part));
      }
    }
    return text.toString();
  }

  /** A name in the database's identifier quotes, a quote inside it doubled. */
  public String quoteIdentifier(String name) throws Exception {
    String quote = connection.getMetaData().getIdentifierQuoteString().trim();
    return quote.isEmpty() ? name : quote + name.replace(quote, quote + quote) + quote;
  }

  /** The connection's URL, which log lines name it by. */
  public String getConnectionName() throws Exception {
    return connection.getMetaData().getURL();
  }

  public DialectOptions getDbOptions() throws Exception {
    DialectOptions options = new DialectOptions();
    options.transactionalDdl = connection.getMetaData().supportsDataDefinitionAndDataManipulationTransactions();
    return options;
  }

  public boolean getAutoCommit() throws Exception {
    return connection.getAutoCommit();
  }

  public void setAutoCommit(boolean autoCommit) throws Exception {
    connection.setAutoCommit(autoCommit);
  }

  public void commit() throws Exception {
    connection.commit();
  }

  public void rollback() throws Exception {
    connection.rollback();
  }

  // The pooled role: a dialect opened from its settings by ConnectionPool, read by QueryResultSet.

  public NameMapper(ConnectionContext config) {
    this.config = config;
  }

  /** The columns of a result, described from its JDBC metadata. */
  public List<? extends ColumnInfo> readColumns(ResultSet resultSet, ResultBase query) throws Exception {
    return QueryResultSet.buildColumns(resultSet, query);
  }

  /** A zero-based column of the current row as the driver gives it; the cursor converts it. */
  public Object readValue(ResultSet resultSet, int index, int sqlType) throws Exception {
    return resultSet.getObject(index + 1);
  }

  /** Sends a line with {n} placeholders to the settings' error listener, if any. */
  public void log(int level, String message, Object[] args) {
    ErrorListener listener = config == null ? null : config.getErrorListener();
    if (listener != null) {
      listener.log(level, ErrorLevel.DEFAULT, StringUtils.format(message, args));
    }
  }

  /** The table a select item reads from, else the query's main table. */
  public static ItemReference findReference(ResultBase query, int index) {
    ItemReference table = query.getItems().get(index).getTable();
    return table != null ? table : query.getTable();
  }
}

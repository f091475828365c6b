/*
 * The configuration a provider or system table is handed with a request.
 */
package BririTra;

public interface ConfigContext {

  // The database role: a backing database (NameMapper) runs statements and reads column metadata.
  // A context that is no database, such as the repository's, has no tables to read and runs no SQL.

  default ColumnInfo[] getColumns(String catalog, String schema, String table, String column) throws Exception {
    return new ColumnInfo[0];
  }

  default DbConnection createConnection(SqlStatement statement) throws Exception {
    throw new ActionException("ConfigContext", "This connection runs no SQL statements.");
  }

  default Cursor execute(DbConnection connection, QueryOptions options, int maxRows) throws Exception {
    throw new ActionException("ConfigContext", "This connection runs no SQL statements.");
  }

  /** Closes what the context holds open; one that holds nothing has nothing to close. */
  default void close() throws Exception {
  }
}

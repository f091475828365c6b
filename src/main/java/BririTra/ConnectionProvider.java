/*
 * Runs SQL statements on a database: opens a statement handle for the text, then executes it.
 */
package BririTra;

public interface ConnectionProvider {

  DbConnection createConnection(SqlStatement statement) throws Exception;

  /** Runs the statement; a statement that gives no rows gives no cursor (null). */
  Cursor execute(DbConnection connection, QueryOptions options, int maxRows) throws Exception;
}

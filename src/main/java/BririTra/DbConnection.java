/*
 * One SQL statement opened on a backing database's JDBC connection: the text to run and the JDBC
 * statement that runs it. Closing it closes the statement, not the shared connection.
 */
package BririTra;

public class DbConnection {

  final SqlStatement sql;
  final java.sql.Statement statement;

  DbConnection(SqlStatement sql, java.sql.Statement statement) {
    this.sql = sql;
    this.statement = statement;
  }

  public void close() throws Exception {
    statement.close();
  }
}

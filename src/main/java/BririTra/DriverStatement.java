/*
 * Statement and prepared statement of a repository connection. A query goes to the connection's
 * provider as a QueryRequest with the bound parameters; the rows of the returned cursor come
 * back as a ResultSet. The driver reads only: updates, batches and the rest it does not support
 * throw SQLFeatureNotSupportedException.
 */
package BririTra;

import java.sql.SQLException;

public class DriverStatement implements java.sql.PreparedStatement {

  private final java.sql.Connection connection;
  private final JcrRepository repository;
  /** The prepared text; null for a plain statement. */
  private final String sql;
  private final Bindings bindings = new Bindings();
  private java.sql.ResultSet result;
  private int maxRows;
  private boolean closed;

  public DriverStatement(java.sql.Connection connection, JcrRepository repository, String sql) {
    this.connection = connection;
    this.repository = repository;
    this.sql = sql;
  }

  private void checkOpen() throws SQLException {
    if (closed || connection.isClosed()) {
      throw new SQLException("The statement is closed.");
    }
  }

  private void bind(int index, Object value) throws SQLException {
    checkOpen();
    bindings.set(index, value);
  }

  private java.sql.ResultSet run(String text, Bindings parameters) throws SQLException {
    checkOpen();
    try {
      result = ResultSets.of(repository.getProvider().openCursor(new QueryRequest(text, repository), parameters, 0), maxRows);
      return result;
    } catch (Exception e) {
      throw ConnectionHelper.toSQLException(e);
    }
  }

  private static SQLException unsupported(String method) {
    return ConnectionHelper.unsupported(method + " is not supported.");
  }

  @Override public void addBatch() throws SQLException { throw unsupported("addBatch"); }
  @Override public void addBatch(String a0) throws SQLException { throw unsupported("addBatch"); }
  @Override public void cancel() throws SQLException {  }
  @Override public void clearBatch() throws SQLException { throw unsupported("clearBatch"); }
  @Override public void clearParameters() throws SQLException { bindings.clear(); }
  @Override public void clearWarnings() throws SQLException { checkOpen(); }
  @Override public void close() throws SQLException { closed = true; result = null; }
  @Override public void closeOnCompletion() throws SQLException { throw unsupported("closeOnCompletion"); }
  @Override public boolean execute() throws SQLException { executeQuery(); return true; }
  @Override public boolean execute(String a0) throws SQLException { executeQuery(a0); return true; }
  @Override public boolean execute(String a0, int a1) throws SQLException { throw unsupported("execute"); }
  @Override public boolean execute(String a0, int[] a1) throws SQLException { throw unsupported("execute"); }
  @Override public boolean execute(String a0, String[] a1) throws SQLException { throw unsupported("execute"); }
  @Override public int[] executeBatch() throws SQLException { throw unsupported("executeBatch"); }
  @Override public java.sql.ResultSet executeQuery() throws SQLException { if (sql == null) { throw new SQLException("No statement was prepared."); } return run(sql, bindings); }
  @Override public java.sql.ResultSet executeQuery(String a0) throws SQLException { if (sql != null) { throw new SQLException("A prepared statement runs its own text."); } return run(a0, null); }
  @Override public int executeUpdate() throws SQLException { throw unsupported("executeUpdate"); }
  @Override public int executeUpdate(String a0) throws SQLException { throw unsupported("executeUpdate"); }
  @Override public int executeUpdate(String a0, int a1) throws SQLException { throw unsupported("executeUpdate"); }
  @Override public int executeUpdate(String a0, int[] a1) throws SQLException { throw unsupported("executeUpdate"); }
  @Override public int executeUpdate(String a0, String[] a1) throws SQLException { throw unsupported("executeUpdate"); }
  @Override public java.sql.Connection getConnection() throws SQLException { checkOpen(); return connection; }
  @Override public int getFetchDirection() throws SQLException { return java.sql.ResultSet.FETCH_FORWARD; }
  @Override public int getFetchSize() throws SQLException { return 0; }
  @Override public java.sql.ResultSet getGeneratedKeys() throws SQLException { throw unsupported("getGeneratedKeys"); }
  @Override public int getMaxFieldSize() throws SQLException { return 0; }
  @Override public int getMaxRows() throws SQLException { return maxRows; }
  @Override public java.sql.ResultSetMetaData getMetaData() throws SQLException { throw unsupported("getMetaData"); }
  @Override public boolean getMoreResults() throws SQLException { result = null; return false; }
  @Override public boolean getMoreResults(int a0) throws SQLException { throw unsupported("getMoreResults"); }
  @Override public java.sql.ParameterMetaData getParameterMetaData() throws SQLException { throw unsupported("getParameterMetaData"); }
  @Override public int getQueryTimeout() throws SQLException { return 0; }
  @Override public java.sql.ResultSet getResultSet() throws SQLException { checkOpen(); return result; }
  @Override public int getResultSetConcurrency() throws SQLException { return java.sql.ResultSet.CONCUR_READ_ONLY; }
  @Override public int getResultSetHoldability() throws SQLException { return java.sql.ResultSet.CLOSE_CURSORS_AT_COMMIT; }
  @Override public int getResultSetType() throws SQLException { return java.sql.ResultSet.TYPE_FORWARD_ONLY; }
  @Override public int getUpdateCount() throws SQLException { return -1; }
  @Override public java.sql.SQLWarning getWarnings() throws SQLException { checkOpen(); return null; }
  @Override public boolean isCloseOnCompletion() throws SQLException { return false; }
  @Override public boolean isClosed() throws SQLException { return closed; }
  @Override public boolean isPoolable() throws SQLException { return false; }
  @Override public boolean isWrapperFor(Class<?> a0) throws SQLException { return a0.isInstance(this); }
  @Override public void setArray(int a0, java.sql.Array a1) throws SQLException { throw unsupported("setArray"); }
  @Override public void setAsciiStream(int a0, java.io.InputStream a1) throws SQLException { throw unsupported("setAsciiStream"); }
  @Override public void setAsciiStream(int a0, java.io.InputStream a1, int a2) throws SQLException { throw unsupported("setAsciiStream"); }
  @Override public void setAsciiStream(int a0, java.io.InputStream a1, long a2) throws SQLException { throw unsupported("setAsciiStream"); }
  @Override public void setBigDecimal(int a0, java.math.BigDecimal a1) throws SQLException { bind(a0, a1); }
  @Override public void setBinaryStream(int a0, java.io.InputStream a1) throws SQLException { throw unsupported("setBinaryStream"); }
  @Override public void setBinaryStream(int a0, java.io.InputStream a1, long a2) throws SQLException { throw unsupported("setBinaryStream"); }
  @Override public void setBinaryStream(int a0, java.io.InputStream a1, int a2) throws SQLException { throw unsupported("setBinaryStream"); }
  @Override public void setBlob(int a0, java.sql.Blob a1) throws SQLException { throw unsupported("setBlob"); }
  @Override public void setBlob(int a0, java.io.InputStream a1) throws SQLException { throw unsupported("setBlob"); }
  @Override public void setBlob(int a0, java.io.InputStream a1, long a2) throws SQLException { throw unsupported("setBlob"); }
  @Override public void setBoolean(int a0, boolean a1) throws SQLException { bind(a0, a1); }
  @Override public void setByte(int a0, byte a1) throws SQLException { bind(a0, a1); }
  @Override public void setBytes(int a0, byte[] a1) throws SQLException { throw unsupported("setBytes"); }
  @Override public void setCharacterStream(int a0, java.io.Reader a1) throws SQLException { throw unsupported("setCharacterStream"); }
  @Override public void setCharacterStream(int a0, java.io.Reader a1, int a2) throws SQLException { throw unsupported("setCharacterStream"); }
  @Override public void setCharacterStream(int a0, java.io.Reader a1, long a2) throws SQLException { throw unsupported("setCharacterStream"); }
  @Override public void setClob(int a0, java.sql.Clob a1) throws SQLException { throw unsupported("setClob"); }
  @Override public void setClob(int a0, java.io.Reader a1) throws SQLException { throw unsupported("setClob"); }
  @Override public void setClob(int a0, java.io.Reader a1, long a2) throws SQLException { throw unsupported("setClob"); }
  @Override public void setCursorName(String a0) throws SQLException { throw unsupported("setCursorName"); }
  @Override public void setDate(int a0, java.sql.Date a1) throws SQLException { bind(a0, a1); }
  @Override public void setDate(int a0, java.sql.Date a1, java.util.Calendar a2) throws SQLException { throw unsupported("setDate"); }
  @Override public void setDouble(int a0, double a1) throws SQLException { bind(a0, a1); }
  @Override public void setEscapeProcessing(boolean a0) throws SQLException { checkOpen(); }
  @Override public void setFetchDirection(int a0) throws SQLException { checkOpen(); }
  @Override public void setFetchSize(int a0) throws SQLException { checkOpen(); }
  @Override public void setFloat(int a0, float a1) throws SQLException { bind(a0, a1); }
  @Override public void setInt(int a0, int a1) throws SQLException { bind(a0, a1); }
  @Override public void setLong(int a0, long a1) throws SQLException { bind(a0, a1); }
  @Override public void setMaxFieldSize(int a0) throws SQLException { throw unsupported("setMaxFieldSize"); }
  @Override public void setMaxRows(int a0) throws SQLException { checkOpen(); maxRows = a0; }
  @Override public void setNCharacterStream(int a0, java.io.Reader a1) throws SQLException { throw unsupported("setNCharacterStream"); }
  @Override public void setNCharacterStream(int a0, java.io.Reader a1, long a2) throws SQLException { throw unsupported("setNCharacterStream"); }
  @Override public void setNClob(int a0, java.io.Reader a1) throws SQLException { throw unsupported("setNClob"); }
  @Override public void setNClob(int a0, java.sql.NClob a1) throws SQLException { throw unsupported("setNClob"); }
  @Override public void setNClob(int a0, java.io.Reader a1, long a2) throws SQLException { throw unsupported("setNClob"); }
  @Override public void setNString(int a0, String a1) throws SQLException { bind(a0, a1); }
  @Override public void setNull(int a0, int a1) throws SQLException { bind(a0, null); }
  @Override public void setNull(int a0, int a1, String a2) throws SQLException { throw unsupported("setNull"); }
  @Override public void setObject(int a0, Object a1) throws SQLException { bind(a0, a1); }
  @Override public void setObject(int a0, Object a1, int a2) throws SQLException { throw unsupported("setObject"); }
  @Override public void setObject(int a0, Object a1, int a2, int a3) throws SQLException { throw unsupported("setObject"); }
  @Override public void setPoolable(boolean a0) throws SQLException { throw unsupported("setPoolable"); }
  @Override public void setQueryTimeout(int a0) throws SQLException { checkOpen(); }
  @Override public void setRef(int a0, java.sql.Ref a1) throws SQLException { throw unsupported("setRef"); }
  @Override public void setRowId(int a0, java.sql.RowId a1) throws SQLException { throw unsupported("setRowId"); }
  @Override public void setSQLXML(int a0, java.sql.SQLXML a1) throws SQLException { throw unsupported("setSQLXML"); }
  @Override public void setShort(int a0, short a1) throws SQLException { bind(a0, a1); }
  @Override public void setString(int a0, String a1) throws SQLException { bind(a0, a1); }
  @Override public void setTime(int a0, java.sql.Time a1) throws SQLException { throw unsupported("setTime"); }
  @Override public void setTime(int a0, java.sql.Time a1, java.util.Calendar a2) throws SQLException { throw unsupported("setTime"); }
  @Override public void setTimestamp(int a0, java.sql.Timestamp a1) throws SQLException { bind(a0, a1); }
  @Override public void setTimestamp(int a0, java.sql.Timestamp a1, java.util.Calendar a2) throws SQLException { throw unsupported("setTimestamp"); }
  @Override public void setURL(int a0, java.net.URL a1) throws SQLException { throw unsupported("setURL"); }
  @Override public void setUnicodeStream(int a0, java.io.InputStream a1, int a2) throws SQLException { throw unsupported("setUnicodeStream"); }
  @Override public <T> T unwrap(Class<T> a0) throws SQLException { if (isWrapperFor(a0)) { return a0.cast(this); } throw new SQLException("Not a wrapper for " + a0.getName()); }
}

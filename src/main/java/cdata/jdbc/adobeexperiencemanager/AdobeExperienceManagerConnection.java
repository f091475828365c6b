/*
 * The JDBC connection the driver hands out. It holds the connection's settings and the repository
 * behind them, logs in to the repository when the driver initializes it, and answers metadata.
 * What it does not support throws SQLFeatureNotSupportedException.
 */
package cdata.jdbc.adobeexperiencemanager;

import BririTra.ConnectionHelper;
import BririTra.ConnectionInitializer;
import BririTra.ConnectionSettings;
import BririTra.DriverMetaData;
import BririTra.DriverStatement;
import BririTra.JcrRepository;
import BririTra.JcrTableMetadata;
import BririTra.RepositoryUtils;
import BririTra.SystemTableProvider;
import java.sql.SQLException;

/**
 * Methods that need an open connection call checkOpen first; the unsupported ones throw without
 * it, so they throw the same way after close, and close, isClosed and isValid only set or read the
 * flag.
 */
public class AdobeExperienceManagerConnection implements java.sql.Connection, ConnectionInitializer {

  private final ConnectionSettings settings;
  private final JcrRepository repository;
  private java.sql.Driver driver;
  private String url;
  /**
   * volatile, so a close on one thread is seen by isClosed, isValid and checkOpen on other
   * threads.
   */
  private volatile boolean closed;

  public AdobeExperienceManagerConnection(ConnectionSettings settings) {
    this.settings = settings;
    // The repository is built here but not used for a session until initialize runs.
    this.repository = new JcrRepository(settings);
    // The repository fills both constructor parameters; JcrTableMetadata gets the
    // SystemTableProvider as its delegate and is then set as the repository's provider, before any
    // statement can be made.
    JcrTableMetadata provider = new JcrTableMetadata(repository, repository);
    provider.setDelegate(new SystemTableProvider(repository, repository));
    repository.setProvider(provider);
  }

  @Override
  public void initialize(java.sql.Driver driver, java.util.Properties properties) throws Exception {
    // The driver is kept only for getMetaData, which passes it on to DriverMetaData.
    this.driver = driver;
    // The result is discarded; any exception it throws leaves initialize unchanged, so a failed
    // session surfaces to the driver there.
    RepositoryUtils.getSession(repository);
  }

  @Override
  public void setUrl(String url) {
    // Used only by getMetaData; it stays null until set, and maskPassword passes null through.
    this.url = url;
  }

  /** Hides the value of a Password (or Pwd) property in a URL. */
  private static String maskPassword(String url) {
    // Case-insensitive; keeps the key and its '=' and replaces the value up to the next ';', or a
    // whole quoted value, with *****: "User=u;Password='a;b';X=1" becomes
    // "User=u;Password=*****;X=1". Keys ending in Password or Pwd are masked too.
    return url == null ? null : url.replaceAll("(?i)((?:password|pwd)\\s*=\\s*)('[^']*'|\"[^\"]*\"|[^;]*)", "$1*****");
  }

  private void checkOpen() throws SQLException {
    if (closed) {
      throw new SQLException("The connection is closed.");
    }
  }

  private static SQLException unsupported(String method) {
    // The message carries the method name, so commit fails with "commit is not supported."
    return ConnectionHelper.unsupported(method + " is not supported.");
  }

  @Override public void abort(java.util.concurrent.Executor executor) throws SQLException { throw unsupported("abort"); }
  @Override public void clearWarnings() throws SQLException { checkOpen(); }
  /**
   * Only sets the flag; statements already made are not touched, and closing again has no further
   * effect.
   */
  @Override public void close() throws SQLException { closed = true; }
  @Override public void commit() throws SQLException { throw unsupported("commit"); }
  @Override public java.sql.Array createArrayOf(String typeName, Object[] elements) throws SQLException { throw unsupported("createArrayOf"); }
  @Override public java.sql.Blob createBlob() throws SQLException { throw unsupported("createBlob"); }
  @Override public java.sql.Clob createClob() throws SQLException { throw unsupported("createClob"); }
  @Override public java.sql.NClob createNClob() throws SQLException { throw unsupported("createNClob"); }
  @Override public java.sql.SQLXML createSQLXML() throws SQLException { throw unsupported("createSQLXML"); }
  /**
   * Only the forms without result set options are supported; a plain statement is a
   * DriverStatement with null SQL, and prepareStatement hands its SQL to the same class.
   */
  @Override public java.sql.Statement createStatement() throws SQLException { checkOpen(); return new DriverStatement(this, repository, null); }
  @Override public java.sql.Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException { throw unsupported("createStatement"); }
  @Override public java.sql.Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException { throw unsupported("createStatement"); }
  @Override public java.sql.Struct createStruct(String typeName, Object[] attributes) throws SQLException { throw unsupported("createStruct"); }
  /**
   * Auto-commit always reads as on, in line with setAutoCommit, which rejects false, and with
   * commit and rollback, which throw.
   */
  @Override public boolean getAutoCommit() throws SQLException { checkOpen(); return true; }
  /**
   * Catalog and schema always read as null, and setCatalog and setSchema throw, so no other value
   * can be chosen.
   */
  @Override public String getCatalog() throws SQLException { checkOpen(); return null; }
  @Override public java.util.Properties getClientInfo() throws SQLException { throw unsupported("getClientInfo"); }
  @Override public String getClientInfo(String name) throws SQLException { throw unsupported("getClientInfo"); }
  @Override public int getHoldability() throws SQLException { throw unsupported("getHoldability"); }
  /**
   * The URL is masked before it reaches the metadata, and User is read from the settings at each
   * call.
   */
  @Override public java.sql.DatabaseMetaData getMetaData() throws SQLException { checkOpen(); return new DriverMetaData(this, driver, repository, maskPassword(url), settings.getProperty("User")); }
  @Override public int getNetworkTimeout() throws SQLException { throw unsupported("getNetworkTimeout"); }
  @Override public String getSchema() throws SQLException { checkOpen(); return null; }
  /**
   * TRANSACTION_NONE matches the lack of commit and rollback; setTransactionIsolation throws for
   * any level.
   */
  @Override public int getTransactionIsolation() throws SQLException { checkOpen(); return TRANSACTION_NONE; }
  @Override public java.util.Map<String, Class<?>> getTypeMap() throws SQLException { throw unsupported("getTypeMap"); }
  @Override public java.sql.SQLWarning getWarnings() throws SQLException { checkOpen(); return null; }
  @Override public boolean isClosed() throws SQLException { return closed; }
  /**
   * Always true, and setReadOnly cannot change it.
   */
  @Override public boolean isReadOnly() throws SQLException { checkOpen(); return true; }
  /**
   * The timeout is ignored and nothing is contacted; the answer reflects only whether close was
   * called.
   */
  @Override public boolean isValid(int timeout) throws SQLException { return !closed; }
  /**
   * True only for types this object is an instance of, such as java.sql.Connection or
   * ConnectionInitializer; unwrap then returns this same object.
   */
  @Override public boolean isWrapperFor(Class<?> iface) throws SQLException { return iface.isInstance(this); }
  @Override public String nativeSQL(String sql) throws SQLException { throw unsupported("nativeSQL"); }
  @Override public java.sql.CallableStatement prepareCall(String sql) throws SQLException { throw unsupported("prepareCall"); }
  @Override public java.sql.CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException { throw unsupported("prepareCall"); }
  @Override public java.sql.CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException { throw unsupported("prepareCall"); }
  @Override public java.sql.PreparedStatement prepareStatement(String sql) throws SQLException { checkOpen(); return new DriverStatement(this, repository, sql); }
  @Override public java.sql.PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException { throw unsupported("prepareStatement"); }
  @Override public java.sql.PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException { throw unsupported("prepareStatement"); }
  @Override public java.sql.PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException { throw unsupported("prepareStatement"); }
  @Override public java.sql.PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException { throw unsupported("prepareStatement"); }
  @Override public java.sql.PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException { throw unsupported("prepareStatement"); }
  @Override public void releaseSavepoint(java.sql.Savepoint savepoint) throws SQLException { throw unsupported("releaseSavepoint"); }
  @Override public void rollback() throws SQLException { throw unsupported("rollback"); }
  @Override public void rollback(java.sql.Savepoint savepoint) throws SQLException { throw unsupported("rollback"); }
  /**
   * Turning auto-commit on is accepted and changes nothing; false throws with "Transactions is not
   * supported."
   */
  @Override public void setAutoCommit(boolean autoCommit) throws SQLException { checkOpen(); if (!autoCommit) { throw unsupported("Transactions"); } }
  @Override public void setCatalog(String catalog) throws SQLException { throw unsupported("setCatalog"); }
  /**
   * Client info is refused with SQLClientInfoException, the type these two methods declare, rather
   * than through the unsupported helper.
   */
  @Override public void setClientInfo(java.util.Properties properties) throws java.sql.SQLClientInfoException { throw new java.sql.SQLClientInfoException(); }
  @Override public void setClientInfo(String name, String value) throws java.sql.SQLClientInfoException { throw new java.sql.SQLClientInfoException(); }
  @Override public void setHoldability(int holdability) throws SQLException { throw unsupported("setHoldability"); }
  @Override public void setNetworkTimeout(java.util.concurrent.Executor executor, int milliseconds) throws SQLException { throw unsupported("setNetworkTimeout"); }
  /**
   * Accepted on an open connection but ignored, so isReadOnly stays true.
   */
  @Override public void setReadOnly(boolean readOnly) throws SQLException { checkOpen(); }
  @Override public java.sql.Savepoint setSavepoint() throws SQLException { throw unsupported("setSavepoint"); }
  @Override public java.sql.Savepoint setSavepoint(String name) throws SQLException { throw unsupported("setSavepoint"); }
  @Override public void setSchema(String schema) throws SQLException { throw unsupported("setSchema"); }
  @Override public void setTransactionIsolation(int level) throws SQLException { throw unsupported("setTransactionIsolation"); }
  @Override public void setTypeMap(java.util.Map<String, Class<?>> map) throws SQLException { throw unsupported("setTypeMap"); }
  /**
   * Any other type gives an SQLException naming the class asked for.
   */
  @Override public <T> T unwrap(Class<T> iface) throws SQLException { if (isWrapperFor(iface)) { return iface.cast(this); } throw new SQLException("Not a wrapper for " + iface.getName()); }
}

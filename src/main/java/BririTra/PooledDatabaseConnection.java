/*
 * A pooled connection to another JDBC database: openConnection opens it from the settings (loading
 * the driver class when one is named, else leaving the choice to DriverManager by URL) and close
 * closes it.
 */
package BririTra;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

public abstract class PooledDatabaseConnection implements ConfigContext {

  /** The settings the connection is opened with: connectionstring, user and password. */
  public ConnectionContext config;
  protected Connection connection;
  protected String driverClass;

  /** Names the JDBC driver class openConnection loads. */
  public void setDriverClass(String driverClass) {
    this.driverClass = driverClass;
  }

  public void openConnection() throws Exception {
    if (driverClass != null) {
      Class.forName(driverClass);
    }
    Properties info = new Properties();
    for (String key : new String[] {"user", "password"}) {
      if (config.getSetting(key) != null) {
        info.setProperty(key, config.getSetting(key));
      }
    }
    connection = DriverManager.getConnection(config.getSetting("connectionstring"), info);
  }

  @Override
  public void close() throws Exception {
    if (connection != null) {
      connection.close();
    }
  }
}

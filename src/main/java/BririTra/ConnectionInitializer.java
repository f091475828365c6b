/*
 * Set-up steps the driver runs on a new connection: initialize with the driver and the caller's
 * normalized Properties, then record the URL it was opened with.
 */
package BririTra;

public interface ConnectionInitializer {

  void initialize(java.sql.Driver driver, java.util.Properties properties) throws Exception;

  void setUrl(String url);
}

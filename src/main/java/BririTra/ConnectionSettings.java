/*
 * The settings of one connection: a case-insensitive map from property name to value, plus the
 * connection string they were parsed from. Values are text, or an InputStream where the caller
 * passed one.
 */
package BririTra;

import java.util.Map;
import java.util.TreeMap;

public class ConnectionSettings {

  private final String connectionString;
  private final TreeMap<String, Object> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

  public ConnectionSettings(String connectionString, Map<String, Object> values) {
    this.connectionString = connectionString;
    this.values.putAll(values);
  }

  /** Returns the text value of a property, or null when it is not set or not text. */
  public String getProperty(String name) {
    Object value = values.get(name.replace(" ", ""));
    return value instanceof String ? (String) value : null;
  }

  public String getConnectionString() {
    return connectionString;
  }
}

/*
 * Turns the property tables connect builds into connection settings. No named configurations are
 * registered in this library, so lookup finds none and connect always merges the caller's
 * Properties and the definition defaults.
 */
package BririTra;

import java.util.Hashtable;

public class ConnectionManager {

  private static final ConnectionManager INSTANCE = new ConnectionManager();

  public static ConnectionManager getInstance() {
    return INSTANCE;
  }

  /** Returns the registered configuration for a connection-string segment, or null. */
  public Object lookup(String segment) {
    return null;
  }

  /** Builds the settings of one connection from the merged table (the fourth table is the raw input). */
  public Object create(String kind, String connectionString, Hashtable<String, Object> settings, Hashtable<String, Object> all) {
    return new ConnectionSettings(connectionString, settings);
  }
}

/*
 * What the values of a distinct-row check share: the connection's settings (may be null).
 */
package BririTra;

public class TreeContext {

  private final ConnectionSettings settings;

  public TreeContext(ConnectionSettings settings) {
    this.settings = settings;
  }

  public ConnectionSettings getSettings() {
    return settings;
  }
}

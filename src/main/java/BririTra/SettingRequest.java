/*
 * One named setting to read or write: a query when it carries no value. Names compare without
 * regard to case.
 */
package BririTra;

public class SettingRequest {

  private final String name;
  private final String value;

  public SettingRequest(String name, String value) {
    this.name = name;
    this.value = value;
  }

  public boolean isNamed(String other) {
    return SettingsReader.namesMatch(name, other);
  }

  public boolean isQuery() {
    return value == null;
  }

  public boolean getBooleanValue() {
    return SettingsReader.parseBoolean(value, false);
  }

  public String getName() {
    return name;
  }

  /** The text after '=', as given. */
  public String getStringValue() {
    return value;
  }

  public int getIntValue() throws TransportException {
    try {
      return Integer.parseInt(value.trim());
    } catch (NumberFormatException e) {
      throw new TransportException(127, "Invalid number for " + name + ": " + value);
    }
  }
}

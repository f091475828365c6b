/*
 * Process-wide SQL settings, set by name (setProperty) and read by key.
 */
package BririTra;

import java.util.Properties;

public class Settings extends Properties {

  public static Settings current = new Settings();

  public boolean getBoolean(SettingKey key, boolean defaultValue) {
    String value = getProperty(key.name());
    return value == null ? defaultValue : Boolean.parseBoolean(value);
  }
}

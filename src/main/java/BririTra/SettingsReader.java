/*
 * Static helpers for settings: JVM-wide driver settings are system properties, and setting names
 * compare without regard to case.
 */
package BririTra;

public class SettingsReader {

  public static String getSetting(String name, String defaultValue) {
    return System.getProperty(name, defaultValue);
  }

  public static boolean namesMatch(String first, String second) {
    return first == null ? second == null : first.equalsIgnoreCase(second);
  }
}

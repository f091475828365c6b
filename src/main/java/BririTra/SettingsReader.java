/*
 * Static helpers for settings: JVM-wide driver settings are system properties, and setting names
 * compare without regard to case.
 */
package BririTra;

public class SettingsReader extends StringUtils {

  public static String getSetting(String name, String defaultValue) {
    return System.getProperty(name, defaultValue);
  }

  public static boolean namesMatch(String first, String second) {
    return first == null ? second == null : first.equalsIgnoreCase(second);
  }

  /** Reads Base64 text. */
  public static byte[] decodeBytes(String text) throws TestFailureException {
    try {
      return java.util.Base64.getDecoder().decode(text.trim());
    } catch (IllegalArgumentException e) {
      throw new TestFailureException("decodeBytes", "Invalid Base64 value: " + e.getMessage());
    }
  }

  /** true or false ignoring case, "1" or "0"; anything else gives the default. */
  public static boolean parseBoolean(String text, boolean defaultValue) {
    if (text == null) {
      return defaultValue;
    }
    String value = text.trim();
    if (value.equalsIgnoreCase("true") || value.equals("1")) {
      return true;
    }
    if (value.equalsIgnoreCase("false") || value.equals("0")) {
      return false;
    }
    return defaultValue;
  }

  /** The UTF-8 bytes of a setting's text. */
  public static byte[] toBytes(String text) {
    return text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
  }

  /** A whole number, or the default for null or other text. */
  public static int parseInt(String text, int defaultValue) {
    return parseIntOrDefault(text, defaultValue);
  }

  public static String join(String separator, java.util.List<?> parts) {
    return parts.stream().map(String::valueOf).collect(java.util.stream.Collectors.joining(separator));
  }

  /** The names sorted, so a key built from them does not depend on a table's order. */
  public static String[] sortedNames(String[] names) {
    String[] sorted = names.clone();
    java.util.Arrays.sort(sorted);
    return sorted;
  }

  /** The SHA-256 of a pool key in hex: equal keys give equal digests, and no password is kept. */
  public static String digestKey(String key) {
    return sha256Hex(key);
  }
}

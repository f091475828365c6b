/*
 * The messages the SQL layer reports. A message is looked up by its English text, which is also
 * what is returned, as no translations ship.
 */
package BririTra;

public class MessageCatalog {

  public static String get(String message) {
    return message;
  }

  /** The text for a key: the default text given, as no translations ship. The flags are not read. */
  public static String getText(int flags, String key, String text) {
    return get(text);
  }
}

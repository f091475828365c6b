/*
 * The messages the SQL layer reports. A message is looked up by its English text, which is also
 * what is returned, as no translations ship.
 */
package BririTra;

public class MessageCatalog {

  public static String get(String message) {
    return message;
  }
}

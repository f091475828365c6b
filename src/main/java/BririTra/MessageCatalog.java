/*
 * Looks up the text shown for a message; the messages are written in the code in English, which
 * is the only language, so each comes back as it is.
 */
package BririTra;

class MessageCatalog {

  static String get(String text) {
    return text;
  }
}

/*
 * Turns text given in Base64 form, as MIME parts carry it, back into UTF-8 text.
 */
package BririTra;

class EncodedTextDecoder {

  static String decode(String text) {
    return StringUtils.fromBytes(java.util.Base64.getMimeDecoder().decode(text));
  }
}

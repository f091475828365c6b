/*
 * Text and bytes one for one (ISO-8859-1), so terminal modes and shell output pass through
 * unchanged; isEmpty and the other text helpers come from StringUtils.
 */
package BririTra;

import java.nio.charset.StandardCharsets;

public class TextBytes extends StringUtils {

  public static String toText(byte[] data) {
    return new String(data, StandardCharsets.ISO_8859_1);
  }

  public static byte[] toBytes(String text) {
    return text.getBytes(StandardCharsets.ISO_8859_1);
  }
}

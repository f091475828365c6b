/*
 * Text helpers used across the library: the commons-lang3 set, plus literal {n} placeholder
 * formatting, exception messages and stack traces.
 */
package BririTra;

import java.io.PrintWriter;
import java.io.StringWriter;

public class StringUtils extends org.apache.commons.lang3.StringUtils {

  /**
   * Replaces each {n} with the n-th argument as plain text. Unlike MessageFormat, quotes in the
   * pattern are kept as written, so "'{0}'" gives the argument in quotes.
   */
  public static String format(String pattern, Object... args) {
    String result = pattern;
    for (int i = 0; i < args.length; i++) {
      result = result.replace("{" + i + "}", String.valueOf(args[i]));
    }
    return result;
  }

  /** The message of an exception, or its class name when it has none. */
  public static String toMessage(Throwable e) {
    return e.getMessage() != null ? e.getMessage() : e.getClass().getName();
  }

  public static String stackTraceOf(Throwable e) {
    StringWriter text = new StringWriter();
    e.printStackTrace(new PrintWriter(text));
    return text.toString();
  }

  /** Whether text contains part, optionally ignoring case. */
  public static boolean contains(String text, String part, boolean ignoreCase) {
    return ignoreCase ? containsIgnoreCase(text, part) : contains(text, part);
  }

  /** UTF-8 text of the bytes. */
  public static String fromBytes(byte[] bytes) {
    return new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
  }

  /** The name in a path or URL: the text after the last '/'. */
  public static String extractName(String path) {
    return path.substring(path.lastIndexOf('/') + 1);
  }

  /** The keys of a map, as an Enumeration; none for a null map. */
  public static <K> java.util.Enumeration<K> keysOf(java.util.Map<K, ?> map) {
    return java.util.Collections.enumeration(map == null ? java.util.Collections.<K>emptySet() : map.keySet());
  }

  /** The text as US-ASCII bytes; other characters become '?'. */
  public static byte[] toAsciiBytes(String text) {
    return text.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
  }

  // Offline replay and Link-header helpers.

  public static boolean isNullOrEmpty(String s) {
    return s == null || s.isEmpty();
  }

  public static boolean startsWith(String s, String prefix, boolean ignoreCase) {
    return ignoreCase ? startsWithIgnoreCase(s, prefix) : startsWith(s, prefix);
  }

  public static boolean arrayContains(String[] values, String s) {
    return values != null && java.util.Arrays.asList(values).contains(s);
  }

  public static boolean listContains(java.util.List<?> list, String s, boolean ignoreCase) {
    for (Object item : list) {
      if (ignoreCase ? equalsIgnoreCase(String.valueOf(item), s) : String.valueOf(item).equals(s)) {
        return true;
      }
    }
    return false;
  }

  public static String valueOrDefault(String s, String defaultValue) {
    return s == null ? defaultValue : s;
  }

  /** The number in s, or -1 when s is not one. */
  public static int parseInt(String s) {
    return parseIntOrDefault(s, -1);
  }

  public static int parseIntOrDefault(String s, int defaultValue) {
    try {
      return Integer.parseInt(s.trim());
    } catch (RuntimeException e) {
      return defaultValue;
    }
  }

  public static String intToString(int i) {
    return String.valueOf(i);
  }

  public static String replaceRegex(String s, String regex, String replacement) {
    return s.replaceAll(regex, replacement);
  }

  /** The parts of s between any of the separator characters, trimmed if asked; empty parts dropped. */
  public static String[] splitTokens(String s, boolean trim, String separators) {
    java.util.List<String> tokens = new java.util.ArrayList<>();
    for (String token : split(s, separators)) {
      token = trim ? token.trim() : token;
      if (!token.isEmpty()) {
        tokens.add(token);
      }
    }
    return tokens.toArray(new String[0]);
  }

  /** Base64 forms, as the replay files keep encoded bodies. */
  public static String encodeBytes(byte[] bytes) {
    return java.util.Base64.getEncoder().encodeToString(bytes);
  }

  public static String encodeString(String s) {
    return encodeBytes(s.getBytes(java.nio.charset.StandardCharsets.UTF_8));
  }

  public static String decodeString(String s) throws TestFailureException {
    return fromBytes(SettingsReader.decodeBytes(s));
  }

  public static String bytesToString(byte[] bytes) {
    return bytes == null ? null : fromBytes(bytes);
  }

  public static String decodeBytes(byte[] bytes, String charset) {
    return bytes == null ? null : new String(bytes, java.nio.charset.Charset.forName(charset));
  }

  public static byte[] getBytes(String s, String charset) {
    return s.getBytes(java.nio.charset.Charset.forName(charset));
  }

  public static String combinePath(String folder, String name) {
    return new java.io.File(folder, name).getPath();
  }

  public static String getParentPath(String path) {
    String parent = new java.io.File(path).getParent();
    return parent == null ? "" : parent;
  }

  /** Same length and bytes. */
  public static boolean arraysEqual(byte[] first, byte[] second) {
    return java.util.Arrays.equals(first, second);
  }

  /** The value, or def when it is null or empty. */
  public static String orDefault(String value, String def) {
    return isEmpty(value) ? def : value;
  }

  /** True for "true" in any case; def when the value is null or blank. */
  public static boolean toBoolean(String value, boolean def) {
    return isBlank(value) ? def : Boolean.parseBoolean(value.trim());
  }

  /** Whether two names are the same, ignoring case. */
  public static boolean matches(String name, String other) {
    return equalsIgnoreCase(name, other);
  }

  /** The position of a value in an array, ignoring case; -1 when absent or the array is null. */
  public static int indexOf(String[] values, String value) {
    for (int i = 0; values != null && i < values.length; i++) {
      if (equalsIgnoreCase(values[i], value)) {
        return i;
      }
    }
    return -1;
  }

  /** The two arrays one after the other. */
  public static byte[] concat(byte[] first, byte[] second) {
    byte[] result = java.util.Arrays.copyOf(first, first.length + second.length);
    System.arraycopy(second, 0, result, first.length, second.length);
    return result;
  }

  /** The value as 4 bytes, most significant first. */
  public static byte[] intToBytes(int value) {
    return java.nio.ByteBuffer.allocate(4).putInt(value).array();
  }

  /** The big-endian number in len bytes of data from off. */
  public static int bytesToInt(byte[] data, int off, int len) {
    int value = 0;
    for (int i = off; i < off + len; i++) {
      value = (value << 8) | (data[i] & 0xFF);
    }
    return value;
  }

  /** An unquoted name as PostgreSQL stores it: in lower case. */
  public static String normalizeCase(String name) {
    return name == null ? null : name.toLowerCase(java.util.Locale.ROOT);
  }

  /** Whether two table names or aliases name the same table, ignoring case; a missing one matches any. */
  public static boolean sameTable(String name, String other) {
    return name == null || other == null || name.equalsIgnoreCase(other);
  }

  /** len bytes of data from off, as a new array. */
  public static byte[] copyRange(byte[] data, int off, int len) {
    return java.util.Arrays.copyOfRange(data, off, off + len);
  }

  public static boolean exists(java.io.File file) {
    return file.exists();
  }

  /** The SHA-256 of the text's UTF-8 bytes, in lowercase hex. */
  public static String sha256Hex(String text) {
    try {
      return java.util.HexFormat.of().formatHex(java.security.MessageDigest.getInstance("SHA-256").digest(SettingsReader.toBytes(text)));
    } catch (java.security.NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }
}

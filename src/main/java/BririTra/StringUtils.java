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

  /** Whether two table names or aliases name the same table, ignoring case; a missing one matches any. */
  public static boolean sameTable(String name, String other) {
    return name == null || other == null || name.equalsIgnoreCase(other);
  }
}

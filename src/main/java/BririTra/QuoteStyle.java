/*
 * How a dialect quotes a name: a pattern with %s where the escaped name goes, such as "%s" in
 * double quotes.
 */
package BririTra;

public class QuoteStyle {

  public static final QuoteStyle DOUBLE_QUOTE = new QuoteStyle("\"%s\"", "?", false, true, false, false, false);

  private final String pattern;

  /** The parameter marker and the five flags are part of the form dialects build styles with; no caller reads them. */
  public QuoteStyle(String pattern, String param, boolean a, boolean b, boolean c, boolean d, boolean e) {
    this.pattern = pattern;
  }

  public String quote(String name) {
    return pattern.replace("%s", name);
  }
}

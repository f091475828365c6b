/*
 * One match attempt of a compiled regular expression over a text.
 */
package BririTra;

import java.util.regex.Matcher;

public class RegexMatchResult {

  private final Matcher matcher;

  public RegexMatchResult(String text, Matcher matcher) {
    this.matcher = matcher;
  }

  /** Whether the expression occurs anywhere in the text (from the end of the previous match). */
  public boolean find() {
    return matcher.find();
  }
}

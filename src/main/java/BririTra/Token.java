/*
 * One token of SQL text. A quoted name ("x", [x] or `x`) is an Identifier with quoted set and its
 * text unquoted; a string literal is Text without its quotes.
 */
package BririTra;

public class Token {

  public final TokenType type;
  public final String text;
  public final boolean quoted;

  Token(TokenType type, String text, boolean quoted) {
    this.type = type;
    this.text = text;
    this.quoted = quoted;
  }

  /** True for an unquoted word or symbol spelled as given, ignoring case. */
  public boolean is(String word) {
    return !quoted && type != TokenType.Text && text.equalsIgnoreCase(word);
  }

  /** The dot between the parts of a qualified name. */
  public static final Token NAME_SEPARATOR = new Token(TokenType.Symbol, ".", false);
}

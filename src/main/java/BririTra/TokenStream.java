/*
 * Reads tokens from SQL text on demand. The position is the offset just past the last token
 * consumed; peek reads the next token without moving it, and at the end gives an End token.
 */
package BririTra;

/**
 * peek scans one token starting at position and caches it with its start and end offsets. next
 * commits that token by moving position to the cached end and dropping the cache. setPosition also
 * drops the cache, so a rewind rescans from the new offset. expect and expected both start with
 * peek, so a syntax error reports the 1-based start of the very token that failed to fit.
 */
public class TokenStream {

  private final String input;
  private int position;
  private Token peeked;
  private int peekedStart;
  private int peekedEnd;

  public TokenStream(String input) {
    this.input = input;
  }

  public String getInput() {
    return input;
  }

  public int getPosition() {
    return position;
  }

  public void setPosition(int position) {
    this.position = position;
    // Without clearing peeked, the next peek would still return the token read at the old
    // position.
    peeked = null;
  }

  public boolean isAtEnd() throws ValidationFailedException {
    return peek().type == TokenType.End;
  }

  public Token next() throws ValidationFailedException {
    Token token = peek();
    position = peekedEnd;
    peeked = null;
    return token;
  }

  public Token expect(String word) throws ValidationFailedException {
    if (!peek().is(word)) {
      throw expected("'" + word + "'");
    }
    return next();
  }

  public ValidationFailedException error(String message) {
    return ErrorFactory.create(393216, ErrorType.SQL, message);
  }

  /** A syntax error naming what was expected and the token found instead. */
  ValidationFailedException expected(String what) throws ValidationFailedException {
    Token token = peek();
    String found = token.type == TokenType.End ? "the end of the statement" : "'" + token.text + "'";
    // peekedStart comes from the peek call above, so adding 1 gives a 1-based character number: in
    // "SELECT FROM", FROM starts at offset 7 and is reported as character 8.
    return error("Syntax error: expected " + what + " but found " + found + " at character " + (peekedStart + 1) + ".");
  }

  public Token peek() throws ValidationFailedException {
    if (peeked != null) {
      return peeked;
    }
    int n = input.length();
    int i = position;
    while (i < n && Character.isWhitespace(input.charAt(i))) {
      i++;
    }
    peekedStart = i;
    // j starts one past the first non-space character, so a one-character token is already
    // complete here.
    int j = i + 1;
    if (i >= n) {
      return token(TokenType.End, "", false, i);
    }
    char c = input.charAt(i);
    if (Character.isLetter(c) || c == '_') {
      // Colons are kept inside unquoted names, so "other:internalname" reads as a single
      // Identifier.
      while (j < n && (Character.isLetterOrDigit(input.charAt(j)) || input.charAt(j) == '_' || input.charAt(j) == ':')) {
        j++;
      }
      return token(TokenType.Identifier, input.substring(i, j), false, j);
    }
    // A leading dot counts as a number only when a digit follows it, so ".5" is a Number while the
    // dot in "a.b" becomes a Symbol.
    if (Character.isDigit(c) || c == '.' && j < n && Character.isDigit(input.charAt(j))) {
      j = digits(i);
      if (j < n && input.charAt(j) == '.') {
        j = digits(j + 1);
      }
      if (j < n && (input.charAt(j) == 'e' || input.charAt(j) == 'E')) {
        // An exponent is taken only when at least one digit follows the optional sign: "1e+"
        // yields the Number "1" and leaves "e" for the next token.
        int k = j + 1 < n && (input.charAt(j + 1) == '+' || input.charAt(j + 1) == '-') ? j + 2 : j + 1;
        j = k < n && Character.isDigit(input.charAt(k)) ? digits(k) : j;
      }
      return token(TokenType.Number, input.substring(i, j), false, j);
    }
    if ("'\"[`".indexOf(c) >= 0) {
      // a doubled closing quote stands for one
      char close = c == '[' ? ']' : c;
      StringBuilder text = new StringBuilder();
      while (true) {
        if (j >= n) {
          throw error("Syntax error: unterminated " + (c == '\'' ? "string" : "name") + " at character " + (i + 1) + ".");
        }
        char d = input.charAt(j++);
        // A closing quote that is immediately repeated is an escaped quote, so 'it''s' reads as
        // it's; the next line skips the second quote.
        if (d == close && (j >= n || input.charAt(j) != close)) {
          break;
        }
        j += d == close ? 1 : 0;
        text.append(d);
      }
      // Only a single quote yields Text; double quotes, brackets and backticks yield an Identifier
      // with quoted set.
      return token(c == '\'' ? TokenType.Text : TokenType.Identifier, text.toString(), c != '\'', j);
    }
    String two = input.substring(i, Math.min(i + 2, n));
    // Only these four pairs join into one Symbol; "==" or "||" come out as two one-character
    // Symbols.
    j = two.equals("<=") || two.equals(">=") || two.equals("<>") || two.equals("!=") ? i + 2 : i + 1;
    return token(TokenType.Symbol, input.substring(i, j), false, j);
  }

  private Token token(TokenType type, String text, boolean quoted, int end) {
    peekedEnd = end;
    return peeked = new Token(type, text, quoted);
  }

  private int digits(int i) {
    while (i < input.length() && Character.isDigit(input.charAt(i))) {
      i++;
    }
    return i;
  }
}

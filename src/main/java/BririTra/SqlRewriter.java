/*
 * Puts bound parameter values into SQL text: each ? outside quotes and brackets becomes the
 * value at its 1-based position as a literal. Strings and dates are quoted with '' for a quote,
 * so no bound text is read as SQL.
 */
package BririTra;

public class SqlRewriter {

  public String rewrite(String sql, Bindings bindings) throws ValidationFailedException {
    StringBuilder text = new StringBuilder();
    int index = 0;
    char close = 0;
    for (int i = 0; i < sql.length(); i++) {
      char c = sql.charAt(i);
      if (close != 0) {
        // a doubled quote closes and reopens, which keeps it inside
        close = c == close ? 0 : close;
      } else if (c == '?') {
        index++;
        if (bindings == null || !bindings.isBound(index)) {
          throw ErrorFactory.create(393218, ErrorType.SQL, "Parameter " + index + " is not bound.");
        }
        text.append(literal(bindings.get(index)));
        continue;
      } else {
        close = c == '[' ? ']' : "'\"`".indexOf(c) >= 0 ? c : 0;
      }
      text.append(c);
    }
    return text.toString();
  }

  private static String literal(Object value) {
    if (value == null) {
      return "NULL";
    }
    if (value instanceof Boolean) {
      return (Boolean) value ? "TRUE" : "FALSE";
    }
    String text = value instanceof java.sql.Timestamp ? ((java.sql.Timestamp) value).toInstant().toString() : value.toString();
    if (value instanceof Number && text.matches("-?[0-9]+(\\.[0-9]+)?([eE][-+]?[0-9]+)?")) {
      return text;
    }
    return "'" + text.replace("'", "''") + "'";
  }
}

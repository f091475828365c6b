/*
 * Small pieces of SQL text shared by the dialects: reading names, data types and column
 * definitions from tokens, writing a data type with its size and scale, writing NEGATE, and
 * preparing statement text for a JDBC driver.
 */
package BririTra;

import java.util.ArrayList;
import java.util.List;

public class SqlUtils {

  /** Words that continue a type name, as in double precision or timestamp with time zone. */
  private static final String TYPE_WORDS = " PRECISION VARYING WITH WITHOUT TIME ZONE ";

  /** The name a token stands for in the dialect; an error for a token that is no name. */
  public static String parseIdentifier(Token token, BaseSqlDialect dialect) throws Exception {
    if (token.type != TokenType.Identifier) {
      throw ErrorFactory.create(393216, ErrorType.SQL, "Syntax error: expected a name but found "
          + (token.type == TokenType.End ? "the end of the statement." : "'" + token.text + "'."));
    }
    return dialect == null ? token.text : dialect.tokenValue(token);
  }

  /** A type name of one or more words and its arguments in parentheses. */
  public static ParsedDataType parseDataType(TokenStream tokens, Object options) throws Exception {
    StringBuilder name = new StringBuilder(parseIdentifier(tokens.next(), null));
    while (tokens.peek().type == TokenType.Identifier && TYPE_WORDS.contains(" " + tokens.peek().text.toUpperCase() + " ")) {
      name.append(' ').append(tokens.next().text);
    }
    List<String> arguments = new ArrayList<>();
    if (tokens.peek().is("(")) {
      tokens.next();
      do {
        arguments.add(tokens.next().text);
      } while (tokens.peek().is(",") && tokens.next() != null);
      tokens.expect(")");
    }
    return new ParsedDataType(name.toString(), arguments.toArray(new String[0]));
  }

  /** name type [NOT NULL | NULL | PRIMARY KEY | UNIQUE | DEFAULT value]... */
  public static ColumnDefinition parseColumnDefinition(TokenStream tokens, Object options, BaseSqlDialect dialect) throws Exception {
    ColumnDefinition column = new ColumnDefinition();
    column.name = parseIdentifier(tokens.next(), dialect);
    ParsedDataType type = parseDataType(tokens, options);
    column.type = type.getName();
    column.length = type.getArguments().length > 0 ? type.getArguments()[0] : null;
    column.scale = type.getArguments().length > 1 ? type.getArguments()[1] : null;
    while (true) {
      Token token = tokens.peek();
      if (token.is("NOT")) {
        tokens.next();
        tokens.expect("NULL");
        column.nullable = false;
      } else if (token.is("NULL")) {
        tokens.next();
      } else if (token.is("PRIMARY")) {
        tokens.next();
        tokens.expect("KEY");
        column.primaryKey = true;
      } else if (token.is("UNIQUE")) {
        tokens.next();
        column.unique = true;
      } else if (token.is("DEFAULT")) {
        tokens.next();
        Token value = tokens.next();
        column.defaultValue = value.type == TokenType.Text ? "'" + value.text.replace("'", "''") + "'" : value.text;
      } else {
        return column;
      }
    }
  }

  /** type, type(size) or type(size,scale). */
  public static String formatDataType(String type, String size, String scale) {
    return StringUtils.isEmpty(size) ? type : type + "(" + size + (StringUtils.isEmpty(scale) ? "" : "," + scale) + ")";
  }

  /** NEGATE(x) as -(x), the operand written by the formatter. */
  public static String formatExpression(FunctionExpression function, ExpressionFormatter formatter) throws Exception {
    return "-(" + formatter.format((Expression) function.getArguments().get(0)) + ")";
  }

  /** Statement text for a JDBC driver: trimmed, without a closing semicolon. */
  public static String prepare(String sql) {
    String text = sql.trim();
    return text.endsWith(";") ? text.substring(0, text.length() - 1).trim() : text;
  }
}

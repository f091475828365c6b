/*
 * Parses SQL statements through a dialect's hooks: ALTER TABLE name followed by the action the
 * dialect's parseAlterAction reads, and any other statement by its parseStatement. Also reads the
 * pieces the hooks share: table and column references and table constraints.
 */
package BririTra;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses one SQL statement: ALTER TABLE is recognised here and its single action comes from the
 * dialect, while any other statement is left wholly to the dialect; the helpers below read from
 * the same TokenStream the dialect hooks advance.
 */
public class ParserUtils {

  public static ResultBase parse(String sql, BaseSqlDialect dialect) throws Exception {
    TokenStream tokens = new TokenStream(sql);
    ResultBase statement;
    // Only peeks, so parseStatement still sees the stream from the first token.
    if (tokens.peek().is("ALTER")) {
      tokens.next();
      tokens.expect("TABLE");
      AlterTableStatement alter = new AlterTableStatement(dialect);
      alter.setTable(parseTableReference(tokens, dialect));
      // A null means the dialect knows no action here; only one action is added.
      AlterAction action = dialect.parseAlterAction(tokens);
      if (action == null) {
        throw tokens.expected("an ALTER TABLE action");
      }
      alter.addAction(action);
      statement = alter;
    } else if ((statement = dialect.parseStatement(tokens)) == null) {
      throw tokens.expected("a statement");
    }
    // One trailing semicolon is optional; anything after it still fails the end check.
    if (tokens.peek().is(";")) {
      tokens.next();
    }
    if (!tokens.isAtEnd()) {
      throw tokens.expected("the end of the statement");
    }
    return statement;
  }

  /** [catalog.][schema.]name; the name is null when no name stands next. */
  public static ItemReference parseTableReference(TokenStream tokens, BaseSqlDialect dialect) throws Exception {
    // Filled from the right: each dot shifts the parts left, so "a.b.c" gives catalog a, schema b,
    // name c, and at most two dots are read.
    String[] parts = new String[3];
    if (tokens.peek().type == TokenType.Identifier) {
      parts[2] = dialect.tokenValue(tokens.next());
      for (int i = 0; i < 2 && tokens.peek().is("."); i++) {
        tokens.next();
        parts[0] = parts[1];
        parts[1] = parts[2];
        parts[2] = SqlUtils.parseIdentifier(tokens.next(), dialect);
      }
    }
    // With no identifier next nothing is consumed and all three parts stay null.
    return new ItemReference(parts[0], parts[1], parts[2], null);
  }

  /** [table.]column. */
  public static ColumnReference parseColumnReference(TokenStream tokens, BaseSqlDialect dialect) throws Exception {
    String name = SqlUtils.parseIdentifier(tokens.next(), dialect);
    if (!tokens.peek().is(".")) {
      return new ColumnReference(name);
    }
    tokens.next();
    return new ColumnReference(ItemReference.forName(name).build(), SqlUtils.parseIdentifier(tokens.next(), dialect));
  }

  /** PRIMARY KEY (columns), UNIQUE (columns) or CHECK (condition). */
  public static ConstraintDefinition parseConstraint(TokenStream tokens, AlterTableStatement statement) throws Exception {
    if (tokens.peek().is("CHECK")) {
      tokens.next();
      tokens.expect("(");
      // Taken after "(" so the condition text between the outer parentheses is kept as written,
      // e.g. "a > (b + 1)".
      int start = tokens.getPosition();
      int end = start;
      for (int depth = 1; depth > 0; ) {
        // Read before each token is consumed, so at the final ")" it marks where that parenthesis
        // starts and it is left out of the text.
        end = tokens.getPosition();
        Token token = tokens.next();
        if (token.type == TokenType.End) {
          throw tokens.expected("')'");
        }
        // Nested parentheses raise the depth; the loop ends when the one opened after CHECK
        // closes.
        depth += token.is("(") ? 1 : token.is(")") ? -1 : 0;
      }
      return new ConstraintDefinition("CHECK", null, tokens.getInput().substring(start, end).trim());
    }
    boolean unique = tokens.peek().is("UNIQUE");
    // Any constraint not starting with CHECK or UNIQUE must be PRIMARY KEY, or expect throws.
    tokens.expect(unique ? "UNIQUE" : "PRIMARY");
    if (!unique) {
      tokens.expect("KEY");
    }
    tokens.expect("(");
    List<String> columns = new ArrayList<>();
    do {
      columns.add(SqlUtils.parseIdentifier(tokens.next(), statement.dialect));
    } while (tokens.peek().is(",") && tokens.next() != null);
    tokens.expect(")");
    return new ConstraintDefinition(unique ? "UNIQUE" : "PRIMARY KEY", columns, null);
  }
}

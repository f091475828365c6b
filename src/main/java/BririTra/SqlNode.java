/*
 * A parsed SELECT statement. The parser reads: SELECT items FROM table [WHERE condition]
 * [ORDER BY column [ASC|DESC], ...] [LIMIT n] [OFFSET m] (either order), with names plain,
 * "quoted", [bracketed] or `backticked`. Conditions compare with =, <>, !=, <, <=, >, >=, LIKE and
 * IS [NOT] NULL, joined by AND, OR, NOT and parentheses. Binding checks the table and finds each
 * column's index in the table's columns.
 */
package BririTra;

import java.sql.Types;

public class SqlNode extends Statement {

  /** Words that are never taken as a plain name or implicit alias. */
  private static final String RESERVED = " SELECT DISTINCT FROM WHERE ORDER BY LIMIT OFFSET AND OR NOT AS IS NULL LIKE ASC DESC"
      + " TRUE FALSE JOIN INNER LEFT GROUP HAVING UNION ";

  private final SelectNode select;

  private SqlNode(SelectNode select) {
    this.select = select;
  }

  @Override
  public ExpressionNode getExpression() {
    return select;
  }

  public static SqlNode parse(String sql) throws Exception {
    TokenStream tokens = new TokenStream(sql);
    SelectNode select = new SelectNode();
    tokens.expect("SELECT");
    do {
      select.items.add(column(tokens, true));
    } while (accept(tokens, ","));
    tokens.expect("FROM");
    String[] parts = {null, null, name(tokens)};
    for (int i = 0; i < 2 && accept(tokens, "."); i++) {
      parts[0] = parts[1];
      parts[1] = parts[2];
      parts[2] = name(tokens);
    }
    select.table = new ItemReference(parts[0], parts[1], parts[2], alias(tokens));
    if (accept(tokens, "WHERE")) {
      select.condition = or(tokens);
    }
    if (accept(tokens, "ORDER")) {
      tokens.expect("BY");
      do {
        select.orderBy.add(column(tokens, false));
        select.descending.add(!accept(tokens, "ASC") && accept(tokens, "DESC"));
      } while (accept(tokens, ","));
    }
    while (true) {
      if (select.limit < 0 && accept(tokens, "LIMIT")) {
        select.limit = count(tokens);
      } else if (select.offset < 0 && accept(tokens, "OFFSET")) {
        select.offset = count(tokens);
      } else {
        break;
      }
    }
    accept(tokens, ";");
    if (!tokens.isAtEnd()) {
      throw tokens.expected("the end of the statement");
    }
    return new SqlNode(select);
  }

  /**
   * Checks that the FROM table exists, ties each column qualifier to it, and sets each column's
   * index in the table's columns.
   */
  public void bind(ConnectionContext context) throws Exception {
    ItemReference table = select.table;
    ConnectionStringParser.findTable(context, table.getCatalog(), table.getSchema(), table.getName(), true, false);
    ColumnList columns = ConnectionStringParser.parse(context, table.getName());
    new BaseVisitor() {
      @Override
      protected BaseExpression visitBaseExpression(BaseExpression expression) throws Exception {
        if (expression instanceof ColumnReference) {
          ColumnReference column = (ColumnReference) expression;
          if (column.table != null) {
            String qualifier = column.table.getName();
            if (!qualifier.equalsIgnoreCase(table.getReferenceName()) && !qualifier.equalsIgnoreCase(table.getName())) {
              throw ErrorFactory.create(393221, ErrorType.SQL, "Table or alias '" + qualifier + "' is not in the FROM clause.");
            }
            column.table = table;
          }
          for (int i = 0; i < columns.size() && column.index < 0; i++) {
            column.index = columns.get(i).getName().equalsIgnoreCase(column.getName()) ? i : -1;
          }
          if (column.index < 0 && !(column instanceof AllColumns)) {
            throw ErrorFactory.create(393219, ErrorType.SQL,
                "Column '" + column.getName() + "' does not exist in table '" + table.getTableName() + "'.");
          }
        }
        return expression;
      }
    }.visit(this);
  }

  private static boolean accept(TokenStream tokens, String word) throws Exception {
    if (tokens.peek().is(word)) {
      tokens.next();
      return true;
    }
    return false;
  }

  private static String name(TokenStream tokens) throws Exception {
    Token token = tokens.peek();
    if (token.type != TokenType.Identifier || !token.quoted && RESERVED.contains(" " + token.text.toUpperCase() + " ")) {
      throw tokens.expected("a name");
    }
    return tokens.next().text;
  }

  /** An alias after AS, or a name standing right after the aliased item; else null. */
  private static String alias(TokenStream tokens) throws Exception {
    Token token = tokens.peek();
    boolean implicit = token.type == TokenType.Identifier && (token.quoted || !RESERVED.contains(" " + token.text.toUpperCase() + " "));
    return accept(tokens, "AS") || implicit ? name(tokens) : null;
  }

  /** A column or, as a select item, also * or t.* and an alias. */
  private static BaseExpression column(TokenStream tokens, boolean item) throws Exception {
    if (item && accept(tokens, "*")) {
      return new AllColumns(null);
    }
    ItemReference table = null;
    String name = name(tokens);
    if (accept(tokens, ".")) {
      table = new ItemReference(null, null, name, null);
      if (item && accept(tokens, "*")) {
        return new AllColumns(table);
      }
      name = name(tokens);
    }
    return new ColumnReference(table, name, item ? alias(tokens) : null);
  }

  private static long count(TokenStream tokens) throws Exception {
    if (tokens.peek().type != TokenType.Number || !tokens.peek().text.matches("\\d{1,18}")) {
      throw tokens.expected("a whole number");
    }
    return Long.parseLong(tokens.next().text);
  }

  private static Expression or(TokenStream tokens) throws Exception {
    Expression e = and(tokens);
    while (accept(tokens, "OR")) {
      e = new LogicalExpression(e, LogicalOperator.Or, and(tokens));
    }
    return e;
  }

  private static Expression and(TokenStream tokens) throws Exception {
    Expression e = not(tokens);
    while (accept(tokens, "AND")) {
      e = new LogicalExpression(e, LogicalOperator.And, not(tokens));
    }
    return e;
  }

  private static Expression not(TokenStream tokens) throws Exception {
    if (accept(tokens, "NOT")) {
      return new LogicalExpression(null, LogicalOperator.Not, not(tokens));
    }
    if (accept(tokens, "(")) {
      Expression e = or(tokens);
      tokens.expect(")");
      return e;
    }
    Expression left = operand(tokens, null, null);
    if (accept(tokens, "IS")) {
      boolean negated = !accept(tokens, "NOT");
      tokens.expect("NULL");
      Literal value = new Literal(DataType.of(Types.NULL), null);
      Expression isNotNull = new ComparisonExpression(left, ComparisonOperator.IS_NOT,
          new ValueExpression(left, ComparisonOperator.IS_NOT, value, null));
      return negated ? new LogicalExpression(null, LogicalOperator.Not, isNotNull) : isNotNull;
    }
    boolean negated = accept(tokens, "NOT");
    ComparisonOperator operator = null;
    if (negated || tokens.peek().is("LIKE")) {
      tokens.expect("LIKE");
      operator = ComparisonOperator.LIKE;
    } else {
      Token token = tokens.peek();
      for (ComparisonOperator candidate : ComparisonOperator.values()) {
        operator = token.type == TokenType.Symbol && token.is(candidate.text) ? candidate : operator;
      }
      operator = token.is("!=") ? ComparisonOperator.NOT_EQUAL : operator;
      if (operator == null) {
        throw tokens.expected("a comparison operator");
      }
      tokens.next();
    }
    Expression comparison = new ComparisonExpression(left, operator, operand(tokens, left, operator));
    return negated ? new LogicalExpression(null, LogicalOperator.Not, comparison) : comparison;
  }

  /** A column, or a literal wrapped with the column and operator it is compared through. */
  private static Expression operand(TokenStream tokens, Expression left, ComparisonOperator operator) throws Exception {
    boolean minus = accept(tokens, "-");
    Token token = tokens.peek();
    int type = token.type == TokenType.Text ? Types.VARCHAR : token.type == TokenType.Number ? Types.NUMERIC
        : token.is("TRUE") || token.is("FALSE") ? Types.BOOLEAN : token.is("NULL") ? Types.NULL : Types.OTHER;
    if (minus && type != Types.NUMERIC) {
      throw tokens.expected("a number");
    }
    if (type == Types.OTHER) {
      return column(tokens, false);
    }
    tokens.next();
    String value = type == Types.NULL ? null : (minus ? "-" : "") + token.text;
    return new ValueExpression(left, operator, new Literal(DataType.of(type), value), null);
  }
}

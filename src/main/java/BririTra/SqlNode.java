/*
 * A parsed SELECT statement. The parser reads: SELECT items FROM table [WHERE condition]
 * [ORDER BY column [ASC|DESC], ...] [LIMIT n] [OFFSET m] (either order), with names plain,
 * "quoted", [bracketed] or `backticked`. Conditions compare with =, <>, !=, <, <=, >, >=, LIKE,
 * IS [NOT] NULL, IS [NOT] DISTINCT FROM and [NOT] IN (values or a subquery), joined by AND, OR,
 * NOT and parentheses. Binding checks the table and finds each column's index in the table's
 * columns.
 * Items and operands are values: columns, literals, calls f(args) (CAST(x AS type) among them),
 * variables @x or @@x, CASE [operand] WHEN .. THEN .. [ELSE ..] END, INTERVAL 'n' unit, a
 * parenthesized value, row (a, b) or scalar (SELECT ...), and arithmetic on them with + - * / and
 * % (MOD), * / % first. A select item may not be a constant or a list. After the FROM table come
 * joins, [INNER | CROSS | LEFT | RIGHT | FULL [OUTER]] JOIN table [ON condition], and applies,
 * CROSS APPLY f(args) [WITH (column type[(length)], ...)] [[AS] alias]. The parser also reads
 * SHOW word [FROM table] and EXEC or CALL name [args].
 */
package BririTra;

import java.sql.Types;

public class SqlNode extends Statement {

  /** Words that are never taken as a plain name or implicit alias. */
  private static final String RESERVED = " SELECT DISTINCT FROM WHERE ORDER BY LIMIT OFFSET AND OR NOT AS IS NULL LIKE ASC DESC"
      + " TRUE FALSE JOIN INNER LEFT GROUP HAVING UNION RIGHT FULL OUTER CROSS APPLY ON WITH ";

  private final ResultBase select;

  private SqlNode(ResultBase select) {
    this.select = select;
  }

  @Override
  public ExpressionNode getExpression() {
    return select;
  }

  public static SqlNode parse(String sql) throws Exception {
    TokenStream tokens = new TokenStream(sql);
    ResultBase other = command(tokens);
    ResultBase result = other != null ? other : select(tokens);
    accept(tokens, ";");
    if (!tokens.isAtEnd()) {
      throw tokens.expected("the end of the statement");
    }
    return new SqlNode(result);
  }

  /** A SELECT up to its LIMIT and OFFSET; the statement, or a subquery before its ")". */
  private static SelectNode select(TokenStream tokens) throws Exception {
    SelectNode select = new SelectNode();
    tokens.expect("SELECT");
    do {
      Expression item = sum(tokens, true, false);
      if (!(item instanceof BaseExpression)) {
        throw tokens.error("Syntax error: a select item cannot be a constant or a list.");
      }
      select.items.add((BaseExpression) item);
    } while (accept(tokens, ","));
    tokens.expect("FROM");
    select.table = from(tokens);
    if (accept(tokens, "WHERE")) {
      select.condition = or(tokens, null);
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
    return select;
  }

  /**
   * Checks that the statement is a SELECT and its FROM table exists, ties each column qualifier
   * to it, and sets each column's index in the table's columns.
   */
  public void bind(ConnectionContext context) throws Exception {
    if (!(select instanceof SelectNode)) {
      throw ErrorFactory.create(393216, ErrorType.SQL, "Only a SELECT statement can be run as a query.");
    }
    ItemReference table = select.table;
    ConnectionStringParser.findTable(context, table.getCatalog(), table.getSchema(), table.getName(), true, false);
    ColumnList columns = ConnectionStringParser.getTableColumns(context, table.getName());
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
    if (accept(tokens, "@")) {
      String at = accept(tokens, "@") ? "@@" : "@";
      return new CallExpression(new Literal(DataType.of(Types.VARCHAR), at + name(tokens)));
    }
    ItemReference table = null;
    String name = name(tokens);
    if (tokens.peek().is("(")) {
      return call(tokens, null, name);
    }
    if (accept(tokens, ".")) {
      table = new ItemReference(null, null, name, null);
      if (item && accept(tokens, "*")) {
        return new AllColumns(table);
      }
      name = name(tokens);
      if (tokens.peek().is("(")) {
        return call(tokens, table.getName(), name);
      }
    }
    return new ColumnReference(table, name, item ? alias(tokens) : null);
  }

  private static long count(TokenStream tokens) throws Exception {
    if (tokens.peek().type != TokenType.Number || !tokens.peek().text.matches("\\d{1,18}")) {
      throw tokens.expected("a whole number");
    }
    return Long.parseLong(tokens.next().text);
  }

  /** A condition; first, when given, is its first operand, already read. */
  private static Expression or(TokenStream tokens, Expression first) throws Exception {
    Expression e = and(tokens, first);
    while (accept(tokens, "OR")) {
      e = new LogicalExpression(e, LogicalOperator.Or, and(tokens, null));
    }
    return e;
  }

  private static Expression and(TokenStream tokens, Expression first) throws Exception {
    Expression e = not(tokens, first);
    while (accept(tokens, "AND")) {
      e = new LogicalExpression(e, LogicalOperator.And, not(tokens, null));
    }
    return e;
  }

  /** A condition in parentheses or a comparison, a literal in it wrapped with the column and operator. */
  private static Expression not(TokenStream tokens, Expression first) throws Exception {
    if (first == null && accept(tokens, "NOT")) {
      return new LogicalExpression(null, LogicalOperator.Not, not(tokens, null));
    }
    Expression left = first != null ? first : sum(tokens, false, true);
    if (left instanceof Condition) {
      return left;
    }
    left = left instanceof Literal ? new ValueExpression(null, null, (Literal) left, null) : left;
    ComparisonOperator operator = null;
    boolean negated = false;
    if (accept(tokens, "IS")) {
      boolean isNull = !accept(tokens, "NOT");
      if (!accept(tokens, "DISTINCT")) {
        tokens.expect("NULL");
        Literal value = new Literal(DataType.of(Types.NULL), null);
        Expression isNotNull = new ComparisonExpression(left, ComparisonOperator.IS_NOT,
            new ValueExpression(left, ComparisonOperator.IS_NOT, value, null));
        return isNull ? new LogicalExpression(null, LogicalOperator.Not, isNotNull) : isNotNull;
      }
      tokens.expect("FROM");
      operator = isNull ? ComparisonOperator.DISTINCT_FROM : ComparisonOperator.NOT_DISTINCT_FROM;
    } else if (accept(tokens, "IN") || (negated = accept(tokens, "NOT")) && accept(tokens, "IN")) {
      tokens.expect("(");
      Expression list = group(tokens, false);
      list = list instanceof SqlExpressionList || list instanceof SqlQueryExpression ? list : new SqlExpressionList(list);
      return new ComparisonExpression(left, negated ? ComparisonOperator.NOT_IN : ComparisonOperator.IN, list);
    } else if (negated || tokens.peek().is("LIKE")) {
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
    Expression right = sum(tokens, false, false);
    right = right instanceof Literal ? new ValueExpression(left, operator, (Literal) right, null) : right;
    Expression comparison = new ComparisonExpression(left, operator, right);
    return negated ? new LogicalExpression(null, LogicalOperator.Not, comparison) : comparison;
  }

  /**
   * Arithmetic, * / and % (MOD) before + and -. The first operand is read by primary with the item
   * and condition flags, the others as plain values; a condition ends the arithmetic.
   */
  private static Expression sum(TokenStream tokens, boolean item, boolean condition) throws Exception {
    Expression e = term(tokens, item, condition);
    while (!(e instanceof Condition) && (tokens.peek().is("+") || tokens.peek().is("-"))) {
      BinaryOperator operator = tokens.next().is("+") ? BinaryOperator.ADD : BinaryOperator.SUBTRACT;
      e = new SqlBinaryExpression(e, operator, term(tokens, false, false));
    }
    return e;
  }

  private static Expression term(TokenStream tokens, boolean item, boolean condition) throws Exception {
    Expression e = primary(tokens, item, condition);
    while (!(e instanceof Condition) && (tokens.peek().is("*") || tokens.peek().is("/") || tokens.peek().is("%"))) {
      String symbol = tokens.next().text;
      ObjectList<Expression> operands = new ObjectList<>();
      operands.add(e);
      operands.add(primary(tokens, false, false));
      e = symbol.equals("%") ? new FunctionExpression("MOD", operands)
          : new SqlBinaryExpression(e, symbol.equals("*") ? BinaryOperator.MULTIPLY : BinaryOperator.DIVIDE, operands.get(1));
    }
    return e;
  }

  /**
   * A value standing alone: what is in parentheses, a CASE, an INTERVAL, a column, call or
   * variable, or a literal. As a select item it is a column with its alias, a call, * or t.*.
   */
  private static Expression primary(TokenStream tokens, boolean item, boolean condition) throws Exception {
    if (accept(tokens, "(")) {
      return group(tokens, condition);
    } else if (accept(tokens, "CASE")) {
      ObjectList<Expression> arguments = new ObjectList<>();
      boolean searched = tokens.peek().is("WHEN");
      arguments.add(searched ? null : sum(tokens, false, false));
      do {
        tokens.expect("WHEN");
        arguments.add(searched ? or(tokens, null) : sum(tokens, false, false));
        tokens.expect("THEN");
        arguments.add(sum(tokens, false, false));
      } while (tokens.peek().is("WHEN"));
      if (accept(tokens, "ELSE")) {
        arguments.add(sum(tokens, false, false));
      }
      tokens.expect("END");
      return new FunctionExpression("CASE", arguments);
    }
    int start = tokens.getPosition();
    if (accept(tokens, "INTERVAL") && tokens.peek().type == TokenType.Text) {
      String amount = tokens.next().text;
      return new SqlInterval(amount, name(tokens));
    }
    tokens.setPosition(start);
    boolean minus = accept(tokens, "-");
    Token token = tokens.peek();
    int type = token.type == TokenType.Text ? Types.VARCHAR : token.type == TokenType.Number ? Types.NUMERIC
        : token.is("TRUE") || token.is("FALSE") ? Types.BOOLEAN : token.is("NULL") ? Types.NULL : Types.OTHER;
    if (minus && type != Types.NUMERIC) {
      throw tokens.expected("a number");
    }
    if (type == Types.OTHER) {
      return column(tokens, item);
    }
    tokens.next();
    return new Literal(DataType.of(type), type == Types.NULL ? null : (minus ? "-" : "") + token.text);
  }

  /**
   * After "(": a subquery, a value or a list of values, then ")". Where a condition may stand, it
   * may also be a condition, or a value that starts one.
   */
  private static Expression group(TokenStream tokens, boolean condition) throws Exception {
    Expression e = tokens.peek().is("SELECT") ? new SqlQueryExpression(select(tokens))
        : condition && tokens.peek().is("NOT") ? null : sum(tokens, false, condition);
    if (condition && !tokens.peek().is(")") && !tokens.peek().is(",")) {
      e = or(tokens, e);
    }
    if (!(e instanceof Condition) && tokens.peek().is(",")) {
      ObjectList<Expression> items = new ObjectList<>();
      items.add(e);
      while (accept(tokens, ",")) {
        items.add(sum(tokens, false, false));
      }
      e = new SqlExpressionList(items.toArray(new Expression[0]));
    }
    tokens.expect(")");
    return e;
  }

  public SelectNode getSelect() {
    return (SelectNode) select;
  }

  /** A SHOW, EXEC or CALL statement, or null when the statement is none of these. */
  private static ResultBase command(TokenStream tokens) throws Exception {
    ResultBase result = null;
    if (accept(tokens, "SHOW")) {
      String word = name(tokens);
      result = new ShowStatement(word.equalsIgnoreCase("TABLES") ? 33 : word.equalsIgnoreCase("COLUMNS") ? 4 : 0);
      result.table = accept(tokens, "FROM") ? table(tokens) : null;
    } else if (accept(tokens, "EXEC") || accept(tokens, "EXECUTE") || tokens.peek().is("CALL")) {
      result = accept(tokens, "CALL") ? new CallStatement() : new ExecStatement();
      String qualifier = null;
      String name = name(tokens);
      if (accept(tokens, ".")) {
        qualifier = name;
        name = name(tokens);
      }
      FunctionExpression call = new FunctionExpression(name, qualifier, new ObjectList<Expression>());
      if (tokens.peek().is("(")) {
        call = call(tokens, qualifier, name);
      }
      while (!tokens.isAtEnd() && !tokens.peek().is(";")) {
        call.getArguments().add(sum(tokens, false, false));
        if (!accept(tokens, ",")) {
          break;
        }
      }
      result.items.add(call);
    }
    return result;
  }

  /** A table name, optionally qualified by schema and catalog, and its alias. */
  private static ItemReference table(TokenStream tokens) throws Exception {
    String[] parts = {null, null, name(tokens)};
    for (int i = 0; i < 2 && accept(tokens, "."); i++) {
      parts[0] = parts[1];
      parts[1] = parts[2];
      parts[2] = name(tokens);
    }
    return new ItemReference(parts[0], parts[1], parts[2], alias(tokens));
  }

  /** The FROM table with its applies, then each joined table with its applies, linked in order. */
  private static ItemReference from(TokenStream tokens) throws Exception {
    ItemReference first = table(tokens);
    ItemReference last = first;
    last.apply = applies(tokens);
    while (true) {
      int start = tokens.getPosition();
      JoinType type = accept(tokens, "CROSS") || accept(tokens, "INNER") ? JoinType.INNER : null;
      for (JoinType candidate : JoinType.values()) {
        type = type == null && accept(tokens, candidate.name()) ? candidate : type;
      }
      if (type != null && type != JoinType.INNER) {
        accept(tokens, "OUTER");
      }
      if (!accept(tokens, "JOIN")) {
        tokens.setPosition(start);
        return first;
      }
      type = type == null ? JoinType.INNER : type;
      ItemReference next = table(tokens);
      next.joinType = type;
      last.join = new JoinClause(type, next, accept(tokens, "ON") ? or(tokens, null) : null);
      last = next;
      last.apply = applies(tokens);
    }
  }

  /** The CROSS APPLY clauses that follow an item, chained in order; null for none. */
  private static ApplyClause applies(TokenStream tokens) throws Exception {
    int start = tokens.getPosition();
    if (!accept(tokens, "CROSS") || !accept(tokens, "APPLY")) {
      tokens.setPosition(start);
      return null;
    }
    String name = name(tokens);
    FunctionExpression function = call(tokens, null, name);
    ObjectList<ColumnDefinition> columns = new ObjectList<>();
    if (accept(tokens, "WITH")) {
      tokens.expect("(");
      do {
        ColumnDefinition column = new ColumnDefinition();
        column.name = name(tokens);
        column.type = name(tokens);
        if (accept(tokens, "(")) {
          column.length = count(tokens) + "";
          tokens.expect(")");
        }
        columns.add(column);
      } while (accept(tokens, ","));
      tokens.expect(")");
    }
    String alias = alias(tokens);
    return new ApplyClause(function, alias, columns, applies(tokens));
  }

  /** The arguments of a call to the named function, in parentheses. */
  private static FunctionExpression call(TokenStream tokens, String qualifier, String name) throws Exception {
    ObjectList<Expression> arguments = new ObjectList<>();
    tokens.expect("(");
    if (!accept(tokens, ")")) {
      do {
        arguments.add(sum(tokens, false, false));
      } while (accept(tokens, ","));
      if (name.equalsIgnoreCase("CAST") && arguments.size() == 1 && accept(tokens, "AS")) {
        // CAST(x AS type) is the call CAST(x, 'type')
        String type = name(tokens);
        if (accept(tokens, "(")) {
          type += "(" + count(tokens) + (accept(tokens, ",") ? "," + count(tokens) : "") + ")";
          tokens.expect(")");
        }
        arguments.add(new Literal(DataType.of(Types.VARCHAR), type));
      }
      tokens.expect(")");
    }
    return new FunctionExpression(name, qualifier, arguments);
  }

}

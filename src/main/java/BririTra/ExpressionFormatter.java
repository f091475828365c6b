/*
 * Prints a select as JCR-SQL2: names in [brackets], columns qualified as [t].[c], strings quoted
 * with '' for a quote, other literals as written. LIMIT and OFFSET are not printed; they go to the
 * server beside the query. The FROM table is printed with what is joined and applied to it, a
 * derived table as its query in parentheses. getInstance gives a formatter of plain SQL, which
 * prints names as they are. DDL and ALTER statements are printed as SQL for other databases,
 * through a dialect's hooks.
 */
package BririTra;

public class ExpressionFormatter {

  private final StringBuilder text = new StringBuilder();

  public static ExpressionFormatter create() {
    return new ExpressionFormatter();
  }

  public ExpressionFormatter append(ResultBase result) throws Exception {
    if (!(result instanceof SelectNode)) {
      return statement(result);
    }
    SelectNode select = (SelectNode) result;
    text.append("SELECT ");
    for (int i = 0; i < select.items.size(); i++) {
      text.append(i == 0 ? "" : ", ");
      expression(select.items.get(i));
    }
    text.append(" FROM ");
    from(select.table);
    if (select.condition != null) {
      text.append(" WHERE ");
      expression(select.condition);
    }
    for (int i = 0; i < select.orderBy.size(); i++) {
      text.append(i == 0 ? " ORDER BY " : ", ");
      expression(select.orderBy.get(i));
      text.append(select.descending.get(i) ? " DESC" : "");
    }
    return this;
  }

  public String toExpression() {
    return text.toString();
  }

  private void expression(Expression e) throws Exception {
    if (e instanceof FunctionExpression) {
      function((FunctionExpression) e);
    } else if (e instanceof LogicalExpression) {
      LogicalExpression logical = (LogicalExpression) e;
      if (logical.getOperator() == LogicalOperator.Not) {
        text.append("NOT ");
      } else {
        operand(logical, logical.left);
        text.append(' ').append(logical.getOperator().name().toUpperCase()).append(' ');
      }
      operand(logical, logical.right);
    } else if (e instanceof ComparisonExpression) {
      ComparisonExpression comparison = (ComparisonExpression) e;
      expression(comparison.left);
      ComparisonOperator operator = comparison.getOperator();
      text.append(' ').append(operator == ComparisonOperator.CUSTOM ? comparison.getNegated() : operator.text).append(' ');
      expression(comparison.right);
    } else if (e instanceof ColumnReference) {
      ColumnReference column = (ColumnReference) e;
      if (column.table != null) {
        name(column.table.getReferenceName());
        text.append('.');
      }
      if (column instanceof AllColumns) {
        text.append('*');
      } else {
        name(column.getName());
        alias(column.getAlias());
      }
    } else if (e instanceof ValueExpression) {
      expression(((ValueExpression) e).getLiteral());
    } else if (e instanceof Literal) {
      Literal literal = (Literal) e;
      String value = literal.getText();
      text.append(value == null ? "NULL" : literal.getType() == java.sql.Types.VARCHAR ? "'" + value.replace("'", "''") + "'" : value);
    } else if (e instanceof NamedParameter) {
      text.append(((NamedParameter) e).getName()).append('=');
      expression(((NamedParameter) e).getValue());
    } else if (e instanceof CallExpression) {
      text.append(((CallExpression) e).getName());
    } else if (e instanceof SqlBinaryExpression) {
      SqlBinaryExpression binary = (SqlBinaryExpression) e;
      arithmetic(binary, binary.getLeft(), false);
      text.append(' ').append(binary.getBinaryOperator().text).append(' ');
      arithmetic(binary, binary.getRight(), true);
    } else if (e instanceof SqlExpressionList) {
      Expression[] items = ((SqlExpressionList) e).getItems();
      for (int i = 0; i < items.length; i++) {
        text.append(i == 0 ? "(" : ", ");
        expression(items[i]);
      }
      text.append(')');
    } else if (e instanceof SqlQueryExpression) {
      text.append('(');
      append(((SqlQueryExpression) e).getQuery());
      text.append(')');
    } else if (e instanceof SqlInterval) {
      SqlInterval interval = (SqlInterval) e;
      text.append("INTERVAL '").append(interval.amount.replace("'", "''")).append("' ").append(interval.unit);
    }
  }

  /** An operand of arithmetic, in parentheses when it binds less tightly than its place needs. */
  private void arithmetic(SqlBinaryExpression parent, Expression e, boolean right) throws Exception {
    int inner = e instanceof SqlBinaryExpression ? ((SqlBinaryExpression) e).getBinaryOperator().precedence : 3;
    int outer = parent.getBinaryOperator().precedence;
    boolean parentheses = inner < outer || right && inner == outer;
    text.append(parentheses ? "(" : "");
    expression(e);
    text.append(parentheses ? ")" : "");
  }

  /** An operand of AND, OR or NOT, in parentheses when it is an AND or OR of another kind. */
  private void operand(LogicalExpression parent, Expression e) throws Exception {
    LogicalOperator operator = e instanceof LogicalExpression ? ((LogicalExpression) e).getOperator() : null;
    boolean parentheses = operator != null && operator != LogicalOperator.Not && operator != parent.getOperator();
    text.append(parentheses ? "(" : "");
    expression(e);
    text.append(parentheses ? ")" : "");
  }

  private void name(String name) {
    text.append(quoteStyle == null ? "[" + name + "]" : quoteStyle == PLAIN ? name : quoteStyle.quote(name.replace("\"", "\"\"")));
  }

  private void alias(String alias) {
    if (alias != null) {
      text.append(" AS ");
      name(alias);
    }
  }

  // SQL for other databases: DDL and ALTER statements through a dialect's hooks (the statement's
  // own dialect, else standard SQL), and expressions with the names quoted in a given style.
  private BaseSqlDialect dialect;
  private QuoteStyle quoteStyle;

  public static ExpressionFormatter create(BaseSqlDialect dialect) {
    ExpressionFormatter formatter = new ExpressionFormatter();
    formatter.dialect = dialect;
    return formatter;
  }

  /** A formatter for the named database; one without a dialect of its own gets standard SQL. */
  public static ExpressionFormatter forDialect(String name) {
    return create(StringUtils.equalsIgnoreCase(name, "PostgreSQL") ? new PostgreSqlDialect() : new BaseSqlDialect());
  }

  public void setQuoteStyle(QuoteStyle quoteStyle) {
    this.quoteStyle = quoteStyle;
  }

  private ExpressionFormatter statement(ResultBase result) throws Exception {
    BaseSqlDialect sql = dialect != null ? dialect : result.dialect != null ? result.dialect : new BaseSqlDialect();
    String renamed = result instanceof AlterTableStatement ? sql.generateRenameTable(result) : null;
    if (renamed != null) {
      text.append(renamed);
    } else if (result instanceof AlterTableStatement) {
      text.append("ALTER TABLE ").append(sql.quoteTable(result.table)).append(sql.formatAlterAction(((AlterTableStatement) result).getAction()));
    } else if (result instanceof DropStatement) {
      text.append("DROP TABLE ").append(sql.quoteTable(result.table));
    } else if (result instanceof DeleteStatement) {
      text.append("DELETE FROM ").append(sql.quoteTable(result.table));
    } else if (result instanceof AddIndexStatement) {
      IndexDefinition index = ((AddIndexStatement) result).index;
      text.append("CREATE INDEX ").append(sql.quoteName("IX_" + index.table.getName()));
      text.append(" ON ").append(sql.quoteTable(result.table)).append(" (");
      for (ColumnReference column : ((AddIndexStatement) result).columns) {
        text.append(text.charAt(text.length() - 1) == '(' ? "" : ", ").append(sql.quoteName(column.getName()));
      }
      text.append(")");
    } else {
      CreateTableStatement create = (CreateTableStatement) result;
      ItemReference table = create.table;
      table = new ItemReference(table.getCatalog(), create.owner != null ? create.owner : table.getSchema(),
          create.tableName != null ? create.tableName : table.getName(), null);
      text.append("CREATE TABLE ").append(sql.quoteTable(table)).append(" (");
      for (int i = 0; i < create.elements.size(); i++) {
        text.append(i == 0 ? "" : ", ").append(sql.formatColumnDefinition(create.elements.get(i)));
      }
      String key = sql.formatPrimaryKey(create.elements);
      text.append(key == null ? "" : ", " + key).append(")");
    }
    return this;
  }

  /** The quote style of plain SQL: names as they are. */
  private static final QuoteStyle PLAIN = new QuoteStyle("%s", "?", false, false, false, false, false);

  public static ExpressionFormatter getInstance() {
    ExpressionFormatter formatter = new ExpressionFormatter();
    formatter.quoteStyle = PLAIN;
    return formatter;
  }

  /**
   * The text of a statement, an expression or a CROSS APPLY clause, in place of the text built so
   * far; a dialect's checked failure comes back unchecked.
   */
  public String format(Object node) {
    text.setLength(0);
    try {
      if (node instanceof ResultBase) {
        append((ResultBase) node);
      } else if (node instanceof ApplyClause) {
        apply((ApplyClause) node);
      } else {
        expression((Expression) node);
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
    return toExpression();
  }

  private void from(ItemReference item) throws Exception {
    table(item, null);
    for (JoinClause join = item.getJoin(); join != null; join = join.getItem().getJoin()) {
      text.append(' ').append(join.getType()).append(" JOIN ");
      table(join.getItem(), join.getCondition());
    }
  }

  /** An item, the ON condition it is joined by, then its applies. */
  private void table(ItemReference item, Expression condition) throws Exception {
    if (item.getSubquery() != null) {
      text.append('(');
      append(item.getSubquery());
      text.append(')');
    } else {
      name(item.getName());
    }
    alias(item.getAlias());
    if (condition != null) {
      text.append(" ON ");
      expression(condition);
    }
    for (ApplyClause apply = item.getApply(); apply != null; apply = apply.getNext()) {
      text.append(' ');
      apply(apply);
    }
  }

  private void apply(ApplyClause apply) throws Exception {
    text.append("CROSS APPLY ");
    function(apply.getFunction());
    java.util.List<?> columns = apply.getArgs();
    for (int i = 0; i < columns.size(); i++) {
      ColumnDefinition column = (ColumnDefinition) columns.get(i);
      text.append(i == 0 ? " WITH (" : ", ");
      name(column.name);
      text.append(' ').append(column.type).append(column.length != null ? "(" + column.length + ")" : "");
    }
    text.append(columns.isEmpty() ? "" : ")");
    alias(apply.getAlias());
  }

  /**
   * A call written by the dialect; without one, a CASE from its arguments [operand or null, when,
   * then, ..., else], CAST(x, 'type') as CAST(x AS type), else as qualifier.name(arguments).
   */
  private void function(FunctionExpression function) throws Exception {
    if (dialect != null) {
      text.append(dialect.formatExpression(function));
      return;
    }
    java.util.List<Expression> args = function.getArguments();
    if (function.getName().equalsIgnoreCase("CASE")) {
      text.append("CASE");
      if (args.get(0) != null) {
        text.append(' ');
        expression(args.get(0));
      }
      int i = 1;
      for (; i + 1 < args.size(); i += 2) {
        text.append(" WHEN ");
        expression(args.get(i));
        text.append(" THEN ");
        expression(args.get(i + 1));
      }
      if (i < args.size()) {
        text.append(" ELSE ");
        expression(args.get(i));
      }
      text.append(" END");
      return;
    }
    Expression type = args.size() == 2 ? args.get(1) : null;
    if (function.getName().equalsIgnoreCase("CAST") && type instanceof Literal && ((Literal) type).isString()
        && ((Literal) type).getText().matches("\\w+(\\(\\d+(,\\d+)?\\))?")) {
      text.append(function.getName()).append('(');
      expression(args.get(0));
      text.append(" AS ").append(((Literal) type).getText()).append(')');
      return;
    }
    if (function.getQualifier() != null) {
      name(function.getQualifier());
      text.append('.');
    }
    text.append(function.getName()).append('(');
    for (int i = 0; i < args.size(); i++) {
      text.append(i == 0 ? "" : ", ");
      expression(args.get(i));
    }
    text.append(')');
  }
}

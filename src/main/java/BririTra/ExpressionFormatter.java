/*
 * Prints a select as JCR-SQL2: names in [brackets], columns qualified as [t].[c], strings quoted
 * with '' for a quote, other literals as written. LIMIT and OFFSET are not printed; they go to the
 * server beside the query. The FROM table is printed with what is joined and applied to it, a
 * derived table as its query in parentheses. getInstance gives a formatter of plain SQL, which
 * prints names as they are.
 */
package BririTra;

public class ExpressionFormatter {

  private final StringBuilder text = new StringBuilder();

  public static ExpressionFormatter create() {
    return new ExpressionFormatter();
  }

  public ExpressionFormatter append(ResultBase result) {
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

  private void expression(Expression e) {
    if (e instanceof LogicalExpression) {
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
      String value = literal.getValue();
      text.append(value == null ? "NULL" : literal.getType() == java.sql.Types.VARCHAR ? "'" + value.replace("'", "''") + "'" : value);
    } else if (e instanceof FunctionExpression) {
      function((FunctionExpression) e);
    } else if (e instanceof NamedParameter) {
      text.append(((NamedParameter) e).getName()).append('=');
      expression(((NamedParameter) e).getValue());
    } else if (e instanceof CallExpression) {
      text.append(((CallExpression) e).getName());
    }
  }

  /** An operand of AND, OR or NOT, in parentheses when it is an AND or OR of another kind. */
  private void operand(LogicalExpression parent, Expression e) {
    LogicalOperator operator = e instanceof LogicalExpression ? ((LogicalExpression) e).getOperator() : null;
    boolean parentheses = operator != null && operator != LogicalOperator.Not && operator != parent.getOperator();
    text.append(parentheses ? "(" : "");
    expression(e);
    text.append(parentheses ? ")" : "");
  }

  private void name(String name) {
    text.append(plain ? name : "[" + name + "]");
  }

  private void alias(String alias) {
    if (alias != null) {
      text.append(" AS ");
      name(alias);
    }
  }

  private boolean plain;

  public static ExpressionFormatter getInstance() {
    ExpressionFormatter formatter = new ExpressionFormatter();
    formatter.plain = true;
    return formatter;
  }

  /** The text of a statement, an expression or a CROSS APPLY clause. */
  public String format(Object node) {
    text.setLength(0);
    if (node instanceof ResultBase) {
      append((ResultBase) node);
    } else if (node instanceof ApplyClause) {
      apply((ApplyClause) node);
    } else {
      expression((Expression) node);
    }
    return toExpression();
  }

  private void from(ItemReference item) {
    table(item);
    for (JoinClause join = item.getJoin(); join != null; join = join.getItem().getJoin()) {
      text.append(' ').append(join.getType()).append(" JOIN ");
      table(join.getItem());
      if (join.getCondition() != null) {
        text.append(" ON ");
        expression(join.getCondition());
      }
    }
  }

  private void table(ItemReference item) {
    if (item.getSubquery() != null) {
      text.append('(');
      append(item.getSubquery());
      text.append(')');
    } else {
      name(item.getName());
    }
    alias(item.getAlias());
    for (ApplyClause apply = item.getApply(); apply != null; apply = apply.getNext()) {
      text.append(' ');
      apply(apply);
    }
  }

  private void apply(ApplyClause apply) {
    text.append("CROSS APPLY ");
    function(apply.getFunction());
    java.util.List<?> columns = apply.getArgs();
    for (int i = 0; i < columns.size(); i++) {
      AttributeEvent column = (AttributeEvent) columns.get(i);
      text.append(i == 0 ? " WITH (" : ", ");
      name(column.name);
      text.append(' ').append(column.type).append(column.length != null ? "(" + column.length + ")" : "");
    }
    text.append(columns.isEmpty() ? "" : ")");
    alias(apply.getAlias());
  }

  /** A call; a CASE from its arguments [operand or null, when, then, ..., else]. */
  private void function(FunctionExpression function) {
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

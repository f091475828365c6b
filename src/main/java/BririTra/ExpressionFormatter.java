/*
 * Prints a select as JCR-SQL2: names in [brackets], columns qualified as [t].[c], strings quoted
 * with '' for a quote, other literals as written. LIMIT and OFFSET are not printed; they go to the
 * server beside the query.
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
    name(select.table.getName());
    alias(select.table.getAlias());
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
    text.append('[').append(name).append(']');
  }

  private void alias(String alias) {
    if (alias != null) {
      text.append(" AS ");
      name(alias);
    }
  }
}

/*
 * A parenthesized list of expressions, such as the row (a, b) or the rows ((1, 2), (3, 4)) of an
 * IN comparison.
 */
package BririTra;

public class SqlExpressionList extends Expression {

  private final Expression[] items;

  public SqlExpressionList(Expression... items) {
    this.items = items;
  }

  public Expression[] getItems() {
    return items;
  }
}

/*
 * A statement that yields rows: its main table and its select items. It is its own root node.
 */
package BririTra;

import java.util.ArrayList;

public abstract class ResultBase extends Statement implements ExpressionNode {

  ItemReference table;
  final ObjectList<BaseExpression> items = new ObjectList<>();

  public ItemReference getTable() {
    return table;
  }

  public ArrayList<BaseExpression> getItems() {
    return items;
  }

  @Override
  public ExpressionNode getExpression() {
    return this;
  }

  /** The dialect a statement was parsed or built for; null for standard SQL. */
  BaseSqlDialect dialect;

  /** The item the result reads first: its FROM table. */
  public ItemReference getSource() {
    return table;
  }
}

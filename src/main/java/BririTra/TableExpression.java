/*
 * A table used as an expression; its child names the table.
 */
package BririTra;

public class TableExpression extends BaseExpression {

  private final BaseExpression child;

  public TableExpression(BaseExpression child) {
    this.child = child;
  }

  @Override
  public BaseExpression getChild() {
    return child;
  }
}

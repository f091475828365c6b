/*
 * A SELECT: items, one FROM table, an optional WHERE condition, ORDER BY columns, and a limit and
 * offset that stay -1 when unset.
 */
package BririTra;

import java.util.ArrayList;

public class SelectNode extends SelectStatement {

  Expression condition;
  final ArrayList<BaseExpression> orderBy = new ArrayList<>();
  /** One entry per ORDER BY column: true for DESC. */
  final ArrayList<Boolean> descending = new ArrayList<>();
  long limit = -1;
  long offset = -1;

  public Expression getCondition() {
    return condition;
  }

  /** The grammar has no filter beside WHERE, so this is always null. */
  public Expression getFilter() {
    return null;
  }

  public long getLimit() {
    return limit;
  }

  public long getOffset() {
    return offset;
  }
}

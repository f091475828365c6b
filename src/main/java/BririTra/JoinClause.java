/*
 * The join that links a FROM item to the next one: its kind, the joined item and its ON
 * condition (null for none), with the USING columns and extra options as given.
 */
package BririTra;

public class JoinClause {

  private final JoinType type;
  private final ItemReference item;
  private final Expression condition;
  private final Object using;
  private final Object extra;

  public JoinClause(JoinType type, ItemReference item, Expression condition) {
    this(type, item, condition, null, null);
  }

  public JoinClause(JoinType type, ItemReference item, Expression condition, Object using, Object extra) {
    this.type = type;
    this.item = item;
    this.condition = condition;
    this.using = using;
    this.extra = extra;
  }

  public JoinType getType() {
    return type;
  }

  public ItemReference getItem() {
    return item;
  }

  public Expression getCondition() {
    return condition;
  }

  public Object getUsing() {
    return using;
  }

  public Object getExtra() {
    return extra;
  }
}

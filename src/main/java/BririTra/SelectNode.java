/*
 * A SELECT: items, one FROM table, an optional WHERE condition, ORDER BY columns, and a limit and
 * offset that stay -1 when unset. The FROM table heads the chain of items joined to it; a select
 * built by a planner also keeps its dialect and the list of tables its subqueries share.
 */
package BririTra;

import java.util.ArrayList;

public class SelectNode extends SelectStatement implements Cloneable {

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

  private ObjectList<ConstantExpression> tables = new ObjectList<>();

  SelectNode() {
  }

  public SelectNode(BaseSqlDialect dialect) {
    this.dialect = dialect;
  }

  public BaseSqlDialect getDialect() {
    return dialect;
  }

  public ObjectList<ConstantExpression> getTables() {
    return tables;
  }

  public void setTables(ObjectList<ConstantExpression> tables) {
    this.tables = tables;
  }

  public ItemReference getFromItem() {
    return table;
  }

  public void setFromItem(ItemReference item) {
    table = item;
  }

  /** The FROM items separated by commas; the grammar takes one, which heads the joins. */
  public ObjectList<ItemReference> getFromItems() {
    ObjectList<ItemReference> list = new ObjectList<>();
    list.add(table);
    return list;
  }

  /** The joins of the FROM chain, in order. */
  public ObjectList<JoinClause> getTableReferences() {
    ObjectList<JoinClause> joins = new ObjectList<>();
    for (JoinClause join = table.getJoin(); join != null; join = join.getItem().getJoin()) {
      joins.add(join);
    }
    return joins;
  }

  public ObjectList<BaseExpression> getExpressions() {
    return items;
  }

  public void setSelectItems(ObjectList<BaseExpression> expressions) {
    items.clear();
    items.addAll(expressions);
  }

  public Condition getWhere() {
    return (Condition) condition;
  }

  public void setWhere(Condition where) {
    condition = where;
  }

  /** A shallow copy: the items, ORDER BY and FROM items are shared until replaced. */
  @Override
  public SelectNode clone() {
    try {
      return (SelectNode) super.clone();
    } catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }
}

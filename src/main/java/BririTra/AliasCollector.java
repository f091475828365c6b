/*
 * Collects, from the equalities of a join condition, which column of the other side each column
 * of the given item equals: for item t, t.id = u.tid maps id to u.tid.
 */
package BririTra;

import java.util.Hashtable;

class AliasCollector extends BaseVisitor {

  private final ItemReference item;
  private final Hashtable<String, ColumnReference> aliases = new Hashtable<>();

  AliasCollector(ItemReference item) {
    this.item = item;
  }

  Hashtable<String, ColumnReference> getAliasMap() {
    return aliases;
  }

  @Override
  protected Condition transform(Condition condition) throws Exception {
    if (condition instanceof ComparisonExpression && ((ComparisonExpression) condition).getOperator() == ComparisonOperator.EQUAL
        && condition.getLeft() instanceof ColumnReference && condition.getRight() instanceof ColumnReference) {
      add((ColumnReference) condition.getLeft(), (ColumnReference) condition.getRight());
      add((ColumnReference) condition.getRight(), (ColumnReference) condition.getLeft());
    }
    return super.transform(condition);
  }

  private void add(ColumnReference column, ColumnReference other) {
    if (StringUtils.sameTable(item.getReferenceName(), column.getTableName()) && !StringUtils.sameTable(item.getReferenceName(), other.getTableName())) {
      aliases.put(column.getColumnName(), other);
    }
  }
}

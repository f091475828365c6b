/*
 * A column, optionally qualified by a table and renamed by an alias. Binding sets its index in
 * the table's column list; the query rewriter attaches the column's info.
 */
package BririTra;

public class ColumnReference extends BaseExpression implements SqlColumn {

  ItemReference table;
  private final String name;
  private final String alias;
  int index = -1;
  private ColumnInfo info;

  public ColumnReference(ItemReference table, String name) {
    this(table, name, null);
  }

  public ColumnReference(ItemReference table, String name, String alias) {
    this.table = table;
    this.name = name;
    this.alias = alias;
  }

  @Override
  public ItemReference getTable() {
    return table;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public String getColumnName() {
    return name;
  }

  @Override
  public String getAlias() {
    return alias;
  }

  @Override
  public int getColumnIndex() {
    return index;
  }

  @Override
  public ColumnInfo getColumnInfo() {
    return info;
  }

  public void setColumnInfo(ColumnInfoHolder holder) {
    info = holder.getColumnInfo();
  }

  public ColumnReference(String name) {
    this(null, name);
  }

  /** The name of the qualifying table or alias, or null when the column is unqualified. */
  public String getTableName() {
    return table == null ? null : table.getName();
  }

  /** A column that binding has not placed in its table's columns. */
  @Override
  public boolean isUndefined() {
    return index < 0 && !(this instanceof AllColumns);
  }
}

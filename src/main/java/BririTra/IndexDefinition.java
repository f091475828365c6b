/*
 * An index: the table it was defined on and its columns.
 */
package BririTra;

public class IndexDefinition {

  ItemReference table;
  ObjectList<ColumnReference> columns;

  public IndexDefinition(BaseSqlDialect dialect) {
  }

  public void setColumns(ObjectList<ColumnReference> columns) {
    this.columns = columns;
  }

  public void setTable(ItemReference table) {
    this.table = table;
  }
}

/*
 * CREATE INDEX over columns of a table; the index definition tells which table the columns were read from.
 */
package BririTra;

public class AddIndexStatement extends ResultBase {

  ObjectList<ColumnReference> columns;
  IndexDefinition index;

  public AddIndexStatement(BaseSqlDialect dialect) {
    this.dialect = dialect;
  }

  public void setTable(ItemReference table) {
    this.table = table;
  }

  public void setColumns(ObjectList<ColumnReference> columns) {
    this.columns = columns;
  }

  public void setIndex(IndexDefinition index) {
    this.index = index;
  }
}

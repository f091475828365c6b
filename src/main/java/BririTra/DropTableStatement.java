/*
 * DROP TABLE of one table.
 */
package BririTra;

public class DropTableStatement extends DropStatement {

  public DropTableStatement(BaseSqlDialect dialect) {
    this.dialect = dialect;
  }

  public void setTable(ItemReference table) {
    this.table = table;
  }
}

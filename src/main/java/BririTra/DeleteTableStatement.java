/*
 * DELETE FROM one table with no condition: it empties the table.
 */
package BririTra;

public class DeleteTableStatement extends DeleteStatement {

  public DeleteTableStatement(BaseSqlDialect dialect) {
    this.dialect = dialect;
  }

  public void setTable(ItemReference table) {
    this.table = table;
  }
}

/*
 * An ALTER TABLE statement: the table and the action parsed after its name. Parsers hand it to ParserUtils.parseConstraint for the dialect it carries.
 */
package BririTra;

public class AlterTableStatement extends AlterStatement {

  private AlterAction action;

  public AlterTableStatement(BaseSqlDialect dialect) {
    this.dialect = dialect;
  }

  public void setTable(ItemReference table) {
    this.table = table;
  }

  public void addAction(AlterAction action) {
    this.action = action;
  }

  public AlterTableAction getAction() {
    return (AlterTableAction) action;
  }
}

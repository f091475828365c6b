/*
 * ALTER TABLE ... ALTER COLUMN ... SET DATA TYPE, the column carrying its new type.
 */
package BririTra;

public class AlterColumnTypeAction extends AlterTableAction {

  public AlterColumnTypeAction(ObjectList columns) {
    super(AlterActionType.ALTER_COLUMN, columns, false);
  }
}

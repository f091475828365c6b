/*
 * ALTER TABLE ... DROP COLUMN [IF EXISTS].
 */
package BririTra;

public class DropColumnAction extends AlterTableAction {

  public DropColumnAction(ObjectList columns, boolean ifExists) {
    super(AlterActionType.DROP_COLUMN, columns, ifExists);
  }
}

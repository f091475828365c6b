/*
 * ALTER TABLE ... RENAME TO the new table name.
 */
package BririTra;

public class RenameTableAction extends AlterTableAction {

  private final ItemReference newTable;

  public RenameTableAction(ItemReference newTable) {
    super(AlterActionType.RENAME_TABLE, new ObjectList(), false);
    this.newTable = newTable;
  }

  public ItemReference getNewTable() {
    return newTable;
  }
}

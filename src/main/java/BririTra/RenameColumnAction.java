/*
 * ALTER TABLE ... RENAME COLUMN old TO new.
 */
package BririTra;

/**
 * Keeps the old and new column references in its own fields; the base action gets only the
 * RENAME_COLUMN type, an empty object list and false.
 */
public class RenameColumnAction extends AlterTableAction {

  private final ColumnReference oldColumn;
  private final ColumnReference newColumn;

  public RenameColumnAction(ColumnReference oldColumn, ColumnReference newColumn) {
    super(AlterActionType.RENAME_COLUMN, new ObjectList(), false);
    this.oldColumn = oldColumn;
    this.newColumn = newColumn;
  }

  public ColumnReference getOldColumn() {
    return oldColumn;
  }

  public ColumnReference getNewColumn() {
    return newColumn;
  }
}

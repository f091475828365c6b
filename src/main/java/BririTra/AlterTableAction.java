/*
 * An ALTER TABLE action: its kind, the columns it acts on and whether it is skipped when the
 * column is missing (IF EXISTS) or already there (IF NOT EXISTS).
 */
package BririTra;

public abstract class AlterTableAction extends AlterAction {

  private final AlterActionType type;
  private final ObjectList columns;
  private final boolean ifExists;

  protected AlterTableAction(AlterActionType type, ObjectList columns, boolean ifExists) {
    this.type = type;
    this.columns = columns;
    this.ifExists = ifExists;
  }

  public AlterActionType getActionType() {
    return type;
  }

  public ObjectList getColumns() {
    return columns;
  }

  public boolean isIfExists() {
    return ifExists;
  }
}

/*
 * ALTER TABLE ... ADD COLUMN with one column definition.
 */
package BririTra;

public class AddColumnAction extends AlterTableAction {

  /** The second flag is part of the form parsers build it with; no dialect reads it. */
  public AddColumnAction(ObjectList columns, boolean ifNotExists, boolean other) {
    super(AlterActionType.ADD_COLUMN, columns, ifNotExists);
  }
}

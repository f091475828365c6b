/*
 * ALTER TABLE ... ADD [CONSTRAINT name] with a PRIMARY KEY, UNIQUE or CHECK constraint.
 */
package BririTra;

public class AddConstraintAction extends AlterTableAction {

  private final ItemReference name;
  private final ConstraintDefinition constraint;

  public AddConstraintAction(ItemReference name, ConstraintDefinition constraint) {
    super(AlterActionType.ADD_CONSTRAINT, new ObjectList(), false);
    this.name = name;
    this.constraint = constraint;
  }

  public AddConstraintAction(ConstraintDefinition constraint) {
    this(null, constraint);
  }

  public ItemReference getName() {
    return name;
  }

  public ConstraintDefinition getConstraint() {
    return constraint;
  }
}

/*
 * The value a reference names in the current row, or null when the row has no such name. A found
 * value becomes the reference's target.
 */
package BririTra;

public class ReferenceEvaluator implements Evaluator {

  private final SqlReference reference;

  public ReferenceEvaluator(SqlReference reference) {
    this.reference = reference;
  }

  @Override
  public Object evaluate(Cursor row) throws Exception {
    int index = ColumnEvaluator.indexOf(row, reference.getName());
    if (index < 0) {
      return null;
    }
    Object value = row.getObject(index);
    reference.target = new ColumnValue(value, row.getColumns()[index].getDataType(), null);
    return value;
  }
}

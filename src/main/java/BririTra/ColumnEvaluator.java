/*
 * The value of a named column of the current row; the name is matched ignoring case.
 */
package BririTra;

public class ColumnEvaluator implements Evaluator {

  private final String name;

  public ColumnEvaluator(SqlColumn column) {
    this.name = column.getName();
  }

  public ColumnEvaluator(SqlReference reference) {
    this.name = reference.getName();
  }

  @Override
  public Object evaluate(Cursor row) throws Exception {
    int index = indexOf(row, name);
    if (index < 0) {
      throw ErrorFactory.create(ErrorType.SQL, "Column '" + name + "' does not exist.");
    }
    return row.getObject(index);
  }

  /** The index of the named column of a cursor, or -1. */
  static int indexOf(Cursor row, String name) throws Exception {
    ColumnInfo[] columns = row.getColumns();
    for (int i = 0; i < columns.length; i++) {
      if (columns[i].getName().equalsIgnoreCase(name)) {
        return i;
      }
    }
    return -1;
  }
}

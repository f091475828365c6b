/*
 * Carries the column info that the query rewriter attaches to a rewritten column.
 */
package BririTra;

public class ColumnInfoHolder {

  private final ColumnInfo info;

  public ColumnInfoHolder(ColumnInfo info) {
    this.info = info;
  }

  public ColumnInfo getColumnInfo() {
    return info;
  }
}

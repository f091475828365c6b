/*
 * A row a system table returns: its element, and whether it stays read-only.
 */
package BririTra;

public class TableRow {

  final Element element;

  public TableRow(Element element, boolean readOnly) {
    this.element = element;
  }

  /** The value at a position of the table's result columns. */
  public Object get(int position) {
    return element.data.values.get(position);
  }
}

/*
 * An index of a table: its name and its key columns in order.
 */
package BririTra;

public class IndexInfo {

  private final String name;
  private final String[] columns;

  public IndexInfo(String name, String... columns) {
    this.name = name;
    this.columns = columns;
  }

  public String getName() {
    return name;
  }

  public String[] getColumns() {
    return columns;
  }
}

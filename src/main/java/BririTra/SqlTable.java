/*
 * A table as the planner sees it: its name and its indexes.
 */
package BririTra;

public class SqlTable {

  private final String name;
  private final IndexCollection indexes;

  public SqlTable(String name, IndexCollection indexes) {
    this.name = name;
    this.indexes = indexes;
  }

  public String getName() {
    return name;
  }

  public IndexCollection getIndexes() {
    return indexes;
  }
}

/*
 * PostgreSQL COPY: a table, the columns copied (select items), the file path and the raw option text.
 */
package BririTra;

public class CopyStatement extends ResultBase {

  private final String path;
  private final String options;

  public CopyStatement(ItemReference table, ObjectList columns, String path, String options, BaseSqlDialect dialect) {
    this.table = table;
    this.items.addAll(columns);
    this.path = path;
    this.options = options;
    this.dialect = dialect;
  }

  public String getPath() {
    return path;
  }

  public String getOptions() {
    return options;
  }
}

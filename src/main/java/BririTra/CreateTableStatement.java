/*
 * CREATE TABLE with its column definitions. An owner or table name set beside the table replaces the table's schema or name.
 */
package BririTra;

public class CreateTableStatement extends ResultBase {

  String owner;
  String tableName;
  ObjectList<ColumnDefinition> elements = new ObjectList<>();

  public CreateTableStatement(BaseSqlDialect dialect) {
    this.dialect = dialect;
  }

  public void setTable(ItemReference table) {
    this.table = table;
  }

  public void setOwner(String owner) {
    this.owner = owner;
  }

  public void setTableName(String tableName) {
    this.tableName = tableName;
  }

  public void setElements(ObjectList<ColumnDefinition> elements) {
    this.elements = elements;
  }
}

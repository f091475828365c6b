/*
 * The name of a table in an expression, as the result it stands for.
 */
package BririTra;

public class TableNameExpression extends BaseExpression {

  private final ResultBase table;

  public TableNameExpression(ResultBase table) {
    this.table = table;
  }

  public ResultBase getTableName() {
    return table;
  }
}

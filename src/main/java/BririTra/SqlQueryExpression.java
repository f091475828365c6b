/*
 * A subquery used as a value, such as the right side of x IN (SELECT ...).
 */
package BririTra;

public class SqlQueryExpression extends BaseExpression {

  private final ResultBase query;

  public SqlQueryExpression(ResultBase query) {
    this.query = query;
  }

  public ResultBase getQuery() {
    return query;
  }
}

/*
 * One CROSS APPLY of a FROM item: the table-valued function, its alias, the output columns given
 * in its WITH list, and the next apply of the same item.
 */
package BririTra;

public class ApplyClause {

  private final FunctionExpression function;
  private final String alias;
  private final ObjectList<ColumnDefinition> args;
  private final ApplyClause next;

  public ApplyClause(FunctionExpression function, String alias, ObjectList args, ApplyClause next) {
    this.function = function;
    this.alias = alias;
    this.args = args;
    this.next = next;
  }

  public FunctionExpression getFunction() {
    return function;
  }

  public String getAlias() {
    return alias;
  }

  public ObjectList getArgs() {
    return args;
  }

  public ApplyClause getNext() {
    return next;
  }
}

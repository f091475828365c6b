/*
 * The evaluator's view of a select item's alias used as a value; it reads the aliased column.
 */
package BririTra;

public interface SqlAlias extends SqlExpression {

  String getName();
}

/*
 * The evaluator's view of a column (ColumnReference), read from a row by its name.
 */
package BririTra;

public interface SqlColumn extends SqlExpression {

  String getName();
}

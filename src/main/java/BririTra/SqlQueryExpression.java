/*
 * The evaluator's view of a subquery used as a value.
 */
package BririTra;

public interface SqlQueryExpression extends SqlExpression {

  ResultBase getQuery();
}

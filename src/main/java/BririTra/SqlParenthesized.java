/*
 * The evaluator's view of an expression in parentheses.
 */
package BririTra;

public interface SqlParenthesized extends SqlExpression {

  SqlExpression getInner();
}

/*
 * The evaluator's view of a constant node that is not a literal; it evaluates to its value.
 */
package BririTra;

public interface SqlConstant extends SqlExpression {
}

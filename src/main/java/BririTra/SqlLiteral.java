/*
 * The evaluator's view of a literal node (Literal and the nodes built on it).
 */
package BririTra;

public interface SqlLiteral extends SqlExpression {
}

/*
 * Turns an SQL expression into an evaluator.
 */
package BririTra;

public interface ExpressionTranslator {

  Evaluator convert(SqlExpression expression) throws Exception;
}

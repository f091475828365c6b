/*
 * The evaluator's view of a function call (FunctionExpression, CASE included).
 */
package BririTra;

public interface SqlFunction extends SqlExpression {

  String getName();

  ObjectList<Expression> getArguments();
}

/*
 * EXPR(x): the value of its one argument.
 */
package BririTra;

import java.util.ArrayList;

public class ExprEvaluator extends FunctionEvaluator {

  public ExprEvaluator(SqlFunction function, ArrayList arguments) {
    super(function, function.getName(), arguments);
  }

  @Override
  public Object evaluate(Cursor row) throws Exception {
    return argument(row, 0);
  }
}

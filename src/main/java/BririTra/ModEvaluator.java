/*
 * MOD(x, y): the remainder of x / y, with the sign of x.
 */
package BririTra;

import java.util.ArrayList;

public class ModEvaluator extends FunctionEvaluator {

  public ModEvaluator(SqlFunction function, ArrayList arguments) {
    super(function, function.getName(), arguments);
  }

  @Override
  public Object evaluate(Cursor row) throws Exception {
    Object x = argument(row, 0);
    Object y = argument(row, 1);
    // Either null argument makes the result null. This is checked before the zero test, so
    // MOD(NULL, 0) is NULL rather than an error.
    if (x == null || y == null) {
      return null;
    } else if (Evaluator.number(y).signum() == 0) {
      throw ErrorFactory.create(ErrorType.SQL, "Division by zero.");
    }
    return Evaluator.narrow(Evaluator.number(x).remainder(Evaluator.number(y)));
  }
}

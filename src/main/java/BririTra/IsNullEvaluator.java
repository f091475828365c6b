/*
 * ISNULL(x, y): x, or y when x is NULL.
 */
package BririTra;

import java.util.ArrayList;

public class IsNullEvaluator extends FunctionEvaluator {

  public IsNullEvaluator(SqlFunction function, ArrayList arguments) {
    super(function, function.getName(), arguments);
  }

  @Override
  public Object evaluate(Cursor row) throws Exception {
    Object value = argument(row, 0);
    return value != null ? value : argument(row, 1);
  }
}

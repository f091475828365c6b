/*
 * POWER(x, y): x raised to y, as a double.
 */
package BririTra;

import java.util.ArrayList;

/**
 * Reads the row's first two arguments; a null in either gives null, else both become doubles and
 * Math.pow returns their power, e.g. 1024.0 for arguments 2 and 10.
 */
public class PowerEvaluator extends FunctionEvaluator {

  public PowerEvaluator(SqlFunction function, ArrayList arguments) {
    super(function, function.getName(), arguments);
  }

  @Override
  public Object evaluate(Cursor row) throws Exception {
    Object x = argument(row, 0);
    Object y = argument(row, 1);
    return x == null || y == null ? null : Math.pow(Evaluator.number(x).doubleValue(), Evaluator.number(y).doubleValue());
  }
}

/*
 * ABS(x).
 */
package BririTra;

import java.util.ArrayList;

/**
 * Evaluates ABS for one row; a NULL argument gives NULL, and any other value is turned into a
 * number first.
 */
public class AbsEvaluator extends FunctionEvaluator {

  public AbsEvaluator(SqlFunction function, ArrayList arguments) {
    super(function, function.getName(), arguments);
  }

  @Override
  public Object evaluate(Cursor row) throws Exception {
    Object value = argument(row, 0);
    // For -3 the absolute value is 3, which Evaluator.narrow then gives back.
    return value == null ? null : Evaluator.narrow(Evaluator.number(value).abs());
  }
}

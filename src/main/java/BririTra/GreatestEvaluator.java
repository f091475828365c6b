/*
 * GREATEST(a, b, ...): the largest argument; NULL when any argument is NULL.
 */
package BririTra;

import java.util.ArrayList;

/**
 * Keeps the argument that wins under Evaluator.compare times sign, so sign 1 keeps the largest and
 * a negative sign the smallest. Ties keep the earlier value, and no arguments yield null.
 */
public class GreatestEvaluator extends FunctionEvaluator {

  private final int sign;

  public GreatestEvaluator(SqlFunction function, ArrayList arguments) {
    this(function, arguments, 1);
  }

  GreatestEvaluator(SqlFunction function, ArrayList arguments, int sign) {
    super(function, function.getName(), arguments);
    this.sign = sign;
  }

  @Override
  public Object evaluate(Cursor row) throws Exception {
    Object best = null;
    for (Object value : values(row)) {
      if (value == null) {
        return null;
      }
      best = best == null || sign * Evaluator.compare(value, best) > 0 ? value : best;
    }
    return best;
  }
}

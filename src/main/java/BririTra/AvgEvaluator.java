/*
 * AVG(x), an aggregate: the running total over the count of non-NULL values so far.
 */
package BririTra;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;

public class AvgEvaluator extends SumEvaluator {

  public AvgEvaluator(SqlFunction function, ArrayList arguments) {
    super(function, arguments);
  }

  @Override
  public Object evaluate(Cursor row) throws Exception {
    super.evaluate(row);
    return total == null ? null : Evaluator.narrow(total.divide(BigDecimal.valueOf(count), MathContext.DECIMAL64));
  }
}

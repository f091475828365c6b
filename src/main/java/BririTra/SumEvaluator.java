/*
 * SUM(x), an aggregate: each evaluation adds the row's value to the running total and gives the
 * total so far; NULLs are skipped, and a total of no values is NULL.
 */
package BririTra;

import java.math.BigDecimal;
import java.util.ArrayList;

public class SumEvaluator extends FunctionEvaluator {

  protected BigDecimal total;
  protected long count;

  public SumEvaluator(SqlFunction function, ArrayList arguments) {
    super(function, function.getName(), arguments);
  }

  @Override
  public Object evaluate(Cursor row) throws Exception {
    Object value = argument(row, 0);
    if (value != null) {
      total = total == null ? Evaluator.number(value) : total.add(Evaluator.number(value));
      count++;
    }
    return total == null ? null : Evaluator.narrow(total);
  }
}

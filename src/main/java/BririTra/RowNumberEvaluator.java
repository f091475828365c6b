/*
 * _ROW_NUMBER_(): 1 for the first row evaluated, then 2, 3, ...
 */
package BririTra;

import java.util.ArrayList;

/**
 * The count belongs to this evaluator, so numbering never resets between calls, and the row passed
 * in is ignored.
 */
public class RowNumberEvaluator extends FunctionEvaluator {

  private long count;

  public RowNumberEvaluator(SqlFunction function, ArrayList arguments) {
    super(function, function.getName(), arguments);
  }

  @Override
  public Object evaluate(Cursor row) {
    return ++count;
  }
}

/*
 * LEAST(a, b, ...): the smallest argument; NULL when any argument is NULL.
 */
package BririTra;

import java.util.ArrayList;

public class LeastEvaluator extends GreatestEvaluator {

  public LeastEvaluator(SqlFunction function, ArrayList arguments) {
    super(function, arguments, -1);
  }
}

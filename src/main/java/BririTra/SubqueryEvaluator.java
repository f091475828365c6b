/*
 * A subquery's values. No query engine runs the subquery here: the caller runs it and hands in
 * its result as the cursor; the value is the list of that cursor's first column.
 */
package BririTra;

import java.util.ArrayList;
import java.util.List;

public class SubqueryEvaluator implements Evaluator {

  final ResultBase query;

  public SubqueryEvaluator(ResultBase query) {
    this.query = query;
  }

  @Override
  public Object evaluate(Cursor result) throws Exception {
    List<Object> values = new ArrayList<>();
    while (result.next()) {
      values.add(result.getObject(0));
    }
    return values;
  }
}

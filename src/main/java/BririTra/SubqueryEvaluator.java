/*
 * A subquery's values: no query engine is here, so the row's cursor, handed in by the caller,
 * runs the subquery; the value is the list of the first column of its rows.
 */
package BririTra;

import java.util.ArrayList;
import java.util.List;

public class SubqueryEvaluator implements Evaluator {

  private final ResultBase query;

  public SubqueryEvaluator(ResultBase query) {
    this.query = query;
  }

  @Override
  public Object evaluate(Cursor row) throws Exception {
    Cursor result = row.query(query);
    List<Object> values = new ArrayList<>();
    while (result.next()) {
      values.add(result.getObject(0));
    }
    result.close();
    return values;
  }
}

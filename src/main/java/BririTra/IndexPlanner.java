/*
 * Turns matched key values into an index lookup plan: NULL keys match nothing and are dropped,
 * repeated keys are looked up once, and the keys are sorted in the index's order (descending for
 * a reverse scan). No key left means no plan.
 */
package BririTra;

import java.util.ArrayList;
import java.util.List;

public class IndexPlanner {

  public static ScanPlan plan(PlanContext context, IndexInfo index, SqlExpression[] keys, List<?> columns, List<?> values,
      List<?> order, boolean reverse, long limit, PlanOptions options) {
    List<Object> lookups = new ArrayList<>();
    for (Object value : values) {
      boolean usable = value != null && !(value instanceof List && ((List<?>) value).contains(null));
      if (usable && lookups.stream().noneMatch(seen -> compare(seen, value) == 0)) {
        lookups.add(value);
      }
    }
    lookups.sort((a, b) -> reverse ? compare(b, a) : compare(a, b));
    return lookups.isEmpty() ? null : new ScanPlan(index, keys, columns, lookups, order, limit);
  }

  /** Orders single keys by value and key tuples column by column. */
  private static int compare(Object a, Object b) {
    if (!(a instanceof List)) {
      return Evaluator.compare(a, b);
    }
    int order = 0;
    for (int i = 0; order == 0 && i < ((List<?>) a).size(); i++) {
      order = Evaluator.compare(((List<?>) a).get(i), ((List<?>) b).get(i));
    }
    return order;
  }
}

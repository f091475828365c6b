/*
 * How to read a table through an index: the index, its key expressions, the key values to look
 * up in scan order, the columns and order wanted, and the row limit (-1 for none).
 */
package BririTra;

import java.util.List;

public class ScanPlan {

  final IndexInfo index;
  final SqlExpression[] keys;
  final List<?> columns;
  final List<Object> values;
  final List<?> order;
  final long limit;

  ScanPlan(IndexInfo index, SqlExpression[] keys, List<?> columns, List<Object> values, List<?> order, long limit) {
    this.index = index;
    this.keys = keys;
    this.columns = columns;
    this.values = values;
    this.order = order;
    this.limit = limit;
  }

  public IndexInfo getIndex() {
    return index;
  }

  public List<Object> getValues() {
    return values;
  }
}

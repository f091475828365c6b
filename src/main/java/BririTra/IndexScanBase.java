/*
 * Plans a table scan through one of the table's indexes. plan tries each index in turn: a
 * subclass says which filters it accepts (acceptsCandidate), whether no plan is acceptable
 * (allowsEmptyResult), and turns a filter into a plan (resolveMatch). The columns, order and limit
 * come from the query being planned. The key parts and values found are kept when collectKeys
 * is set.
 */
package BririTra;

import java.util.ArrayList;
import java.util.List;

public abstract class IndexScanBase {

  protected final PlanContext context;
  protected final SqlTable table;
  protected final PlanOptions options;
  protected final boolean collectKeys;
  final RowSourceFactory sources;
  final boolean allowReverse;
  private IndexInfo index;
  private KeyPart[] keyParts;
  private List keyValues;

  protected IndexScanBase(PlanContext context, SqlTable table, PlanOptions options, RowSourceFactory sources, boolean collectKeys, boolean allowReverse) {
    this.context = context;
    this.table = table;
    this.options = options;
    this.sources = sources;
    this.collectKeys = collectKeys;
    this.allowReverse = allowReverse;
  }

  protected abstract boolean acceptsCandidate(Condition candidate, boolean strict);

  protected abstract boolean allowsEmptyResult();

  protected abstract ScanPlan resolveMatch(Condition outer, Condition inner, boolean exact, boolean reverse) throws Exception;

  /** The first index plan for the filter, or null (an error unless allowsEmptyResult). */
  public ScanPlan plan(FilterCondition filter, boolean reverse) throws Exception {
    for (IndexInfo candidate : table.getIndexes()) {
      index = candidate;
      filter.planned = candidate;
      ScanPlan plan = acceptsCandidate(filter, true) ? resolveMatch(filter, filter, true, reverse && allowReverse) : null;
      if (plan != null) {
        return plan;
      }
    }
    reset();
    if (!allowsEmptyResult()) {
      throw ErrorFactory.create(ErrorType.SQL, "No index of table " + table.getName() + " serves the condition.");
    }
    return null;
  }

  protected IndexInfo getIndex() {
    return index;
  }

  /** The right sides of the filter's comparisons on the index's leading key columns. */
  protected List matchColumns(FilterCondition filter, boolean strict, IndexInfo index) {
    List<Expression> sides = new ArrayList<>();
    List<ComparisonExpression> found = index == null ? null : filter.match(index, strict);
    for (int i = 0; found != null && i < found.size(); i++) {
      sides.add(found.get(i).getRight());
    }
    return sides;
  }

  protected void setKeyParts(KeyPart[] keyParts) {
    this.keyParts = keyParts;
  }

  protected void setKeyValues(List keyValues) {
    this.keyValues = keyValues;
  }

  public KeyPart[] getKeyParts() {
    return keyParts;
  }

  public List getKeyValues() {
    return keyValues;
  }

  protected List<BaseExpression> getColumns() {
    return context.getRoot().getItems();
  }

  protected List<BaseExpression> getOrder() {
    return context.getRoot().orderBy;
  }

  protected long getLimit() {
    return context.getRoot().getLimit();
  }

  /** Forgets the index being tried. */
  protected void reset() {
    index = null;
  }
}

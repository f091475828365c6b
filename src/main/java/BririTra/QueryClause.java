/*
 * A compound query clause: two sides combined by a set operation, with its ORDER BY and limit.
 */
package BririTra;

public class QueryClause {

  private final QueryClause left;
  private final QueryClause right;
  private final ClauseType type;
  private final Object order;
  private final Object limit;

  public QueryClause(QueryClause left, QueryClause right, ClauseType type, Object order, Object limit) {
    this.left = left;
    this.right = right;
    this.type = type;
    this.order = order;
    this.limit = limit;
  }

  public QueryClause getLeft() {
    return left;
  }

  public QueryClause getRight() {
    return right;
  }

  public ClauseType getType() {
    return type;
  }

  public Object getOrder() {
    return order;
  }

  public Object getLimit() {
    return limit;
  }
}

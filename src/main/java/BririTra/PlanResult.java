/*
 * A built plan: the query to run.
 */
package BririTra;

public class PlanResult {

  private final SelectNode query;

  public PlanResult(SelectNode query) {
    this.query = query;
  }

  public SelectNode getQuery() {
    return query;
  }
}

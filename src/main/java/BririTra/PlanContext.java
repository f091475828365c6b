/*
 * What a plan is built in: the session, its schema information and the root query. A plan has
 * one session and one schema, so the context answers for both.
 */
package BririTra;

public class PlanContext {

  private final SelectNode root;

  public PlanContext(SelectNode root) {
    this.root = root;
  }

  public PlanContext getSession() {
    return this;
  }

  public PlanContext getSchemaInfo() {
    return this;
  }

  public SelectNode getRoot() {
    return root;
  }
}

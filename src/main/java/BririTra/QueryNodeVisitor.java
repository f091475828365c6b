/*
 * A planning stage over the root query of a context: buildPlan asks rewriteQuery for a rewritten
 * query and plans that one, or the root itself when there is nothing to rewrite (null). The
 * stages here read the context handed to each call and take no options; no later stage rewrites
 * dynamic parts, so rewriteDynamic changes nothing yet.
 */
package BririTra;

abstract class QueryNodeVisitor {

  protected QueryNodeVisitor(PlanContext context, PlanOptions options) {
  }

  protected abstract SelectNode rewriteQuery(PlanContext context) throws Exception;

  protected PlanResult buildPlan(PlanRequest request, PlanContext context, boolean rewriteDynamic) throws Exception {
    SelectNode rewritten = rewriteQuery(context);
    return new PlanResult(rewritten != null ? rewritten : context.getSession().getSchemaInfo().getRoot());
  }
}

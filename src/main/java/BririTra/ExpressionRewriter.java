/*
 * A rule that rewrites one kind of expression for the target SQL: rewrite is called on the
 * expressions matches accepts.
 */
package BririTra;

interface ExpressionRewriter {

  Expression rewrite(BaseExpression e) throws Exception;

  boolean matches(BaseExpression e);
}

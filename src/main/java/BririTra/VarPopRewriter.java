/*
 * Works as a pair: matches picks the expressions to replace, and rewrite, called on those, builds
 * the replacement.
 */
package BririTra;

// Rewrites VAR_POP calls into VARP with the same arguments.
final class VarPopRewriter implements ExpressionRewriter {
   /**
    * The cast relies on matches having accepted the expression. The arguments are copied into a
    * new list and the qualifier is kept.
    */
   @Override
   public Expression rewrite(BaseExpression baseExpression) throws Exception {
      FunctionExpression functionExpression = (FunctionExpression)baseExpression;
      ObjectList arguments = new ObjectList<>();

      for (Expression expression : functionExpression.getArguments()) {
         arguments.add(expression);
      }

      return new FunctionExpression("VARP", functionExpression.getQualifier(), arguments);
   }

   /**
    * The name comparison ignores case, so var_pop also matches.
    */
   @Override
   public boolean matches(BaseExpression baseExpression) {
      return baseExpression instanceof FunctionExpression && StringUtils.equalsIgnoreCase("VAR_POP", baseExpression.getName());
   }
}

/*
 * Turns a COALESCE call into an equivalent CASE expression. It applies only to calls with at least
 * two arguments, as checked by matches.
 */
package BririTra;

/**
 * Implements an expression rewriter for the COALESCE() function.
 */
final class CoalesceRewriter implements ExpressionRewriter {

    /**
     * Rewrites the given expression.
     *
     * @param e the expression to be rewritten.
     * @return the given expression (rewritten, if necessary).
     * @throws Exception if an error occurs.
     */
    @Override
    public Expression rewrite(BaseExpression e) throws Exception {

        // rewrite checks only the name before casting to FunctionExpression, so it relies on
        // matches having accepted the expression first.
        if (!StringUtils.equalsIgnoreCase("COALESCE", e.getName())) {
            return e;
        }

        final ObjectList args = new ObjectList();

        // The first argument slot is left null ahead of the condition and value pairs.
        args.add(null);

        FunctionExpression fe = (FunctionExpression) e;

        // Each argument but the last becomes a pair: a test that it IS NOT the null literal, then
        // the argument itself. The last argument is the fallback, so COALESCE(a, b, c) becomes
        // CASE with a IS NOT NULL, a, b IS NOT NULL, b, then c.
        for (int i = 0; (i < fe.getArguments().size() - 1); i++) {
            final Expression arg = fe.getArguments().get(i);

            args.add(new ComparisonExpression(arg, ComparisonOperator.IS_NOT, new LiteralExpression(Constants.nullValue())));
            args.add(arg);
        }

        args.add(fe.getArguments().get(fe.getArguments().size() - 1));

        // An operand of the original call is carried over to the CASE.
        if (fe.hasOperand()) {
            return new FunctionExpression("CASE", fe.getOperand(), args);
        } else {
            return new FunctionExpression("CASE", args);
        }
    }

    /**
     * Returns whether the given expression is a COALESCE call with more than one argument.
     *
     * @param e the expression to check.
     * @return true if this rule applies to the given expression.
     */
    @Override
    public boolean matches(BaseExpression e) {
        if (!(e instanceof FunctionExpression)) {
            return false;
        }

        FunctionExpression fe = (FunctionExpression) e;

        if (!StringUtils.equalsIgnoreCase("COALESCE", fe.getName())) {
            return false;
        }

        return (fe.getArguments().size() > 1);
    }
}

/*
 * Dialect that picks out a call whose target is a string literal starting with "@@" and returns
 * that literal's text.
 */
package BririTra;

class AtTokenResolver extends BaseSqlDialect
{

    /**
     * Single shared instance; the class declares no fields.
     */
    public static AtTokenResolver instance = new AtTokenResolver();

    // returns the text of a literal target that starts with "@@", otherwise null.
    @Override
    public String resolve(Expression expression)
        throws Exception
    {
        if (expression instanceof CallExpression)
        {
            CallExpression call = (CallExpression)expression;

            if (call.getTarget() instanceof Literal)
            {
                Literal literal = (Literal)call.getTarget();

                if (literal.isString() && literal.getText().startsWith("@@"))
                {
                    return literal.getText();
                }
            }
        }
        return null;
    }

}

/*
 * Visitor step that rewrites a boolean expression tree. It rebuilds every logical node and flips
 * the direction of each comparison between a column and a literal, keeping the operands in place.
 */
package BririTra;

public class ExpressionInverter extends BaseVisitor
{
	@Override
	protected Condition transform(Condition expr) throws Exception
	{
		return invert(expr);
	}

	/**
	 * Recurses only into operands that are themselves Condition; other operands and other
	 * expression kinds come back unchanged, while logical nodes are always rebuilt as new objects
	 * with the same operator.
	 */
	private static Condition invert(Condition condition) throws Exception
	{
		Condition retVal = condition;
		if (condition instanceof LogicalExpression)
		{
			LogicalExpression logicalExpression = (LogicalExpression) condition;
			Expression left = logicalExpression.getLeft();
			Expression right = logicalExpression.getRight();
			if (left instanceof Condition)
				left = invert((Condition) left);
			if (right instanceof Condition)
				right = invert((Condition) right);
			retVal = new LogicalExpression(left, logicalExpression.getOperator(), right);
		}
		else if (condition instanceof ComparisonExpression)
		{
			ComparisonExpression expression = (ComparisonExpression) condition;
			// Only column-versus-literal comparisons are touched: a column BIGGER_EQUAL 5 becomes
			// SMALLER_EQUAL 5, and SMALLER 5 becomes BIGGER 5, while EQUAL and NOT_EQUAL are
			// rebuilt with the same operator.
			if (expression.getLeft() instanceof ColumnReference && expression.getRight() instanceof Literal)
			{
				// invert the comparison operator
				switch (expression.getOperator())
				{
				case EQUAL:
					retVal = new ComparisonExpression(expression.getLeft(), ComparisonOperator.EQUAL, expression.getRight());
					break;
				case BIGGER_EQUAL:
					retVal = new ComparisonExpression(expression.getLeft(), ComparisonOperator.SMALLER_EQUAL, expression.getRight());
					break;
				case BIGGER:
					retVal = new ComparisonExpression(expression.getLeft(), ComparisonOperator.SMALLER, expression.getRight());
					break;
				case SMALLER_EQUAL:
					retVal = new ComparisonExpression(expression.getLeft(), ComparisonOperator.BIGGER_EQUAL, expression.getRight());
					break;
				case SMALLER:
					retVal = new ComparisonExpression(expression.getLeft(), ComparisonOperator.BIGGER, expression.getRight());
					break;
				case NOT_EQUAL:
					retVal = new ComparisonExpression(expression.getLeft(), ComparisonOperator.NOT_EQUAL, expression.getRight());
					break;
				default:
					break;
				}
			}
		}
		return retVal;
	}
}

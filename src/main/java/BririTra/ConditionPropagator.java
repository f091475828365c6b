/*
 * Optimizer stage that works on queries with exactly one inner-joined table reference and a WHERE
 * made only of And nodes. For these it appends equality conditions derived from the join
 * condition, then hands the query to the next stage. Comparisons are gathered from the original
 * WHERE. Each equality whose right side is a column of the selected item's table, listed in the
 * join's alias map, yields a new equality that is ANDed onto the WHERE.
 */
package BririTra;

import java.util.Hashtable;

/**
 * For a single inner join, adds to the WHERE clause the conditions that follow from the join condition.
 */
final class ConditionPropagator extends Optimizer
{
	/**
	 * Creates a new instance of ConditionPropagator which extends the functionality of the specified optimizer pipeline.
	 * 
	 * @param optimizer
	 *            the optimizer to extend
	 */
	public ConditionPropagator(Optimizer optimizer)
	{
		super(optimizer);
	}

	@Override
	public SqlNode apply(SqlNode query)
	{
		try
		{
			expandConditions(query);
		}
		catch (Exception e)
		{
			// A failure is logged at level 2 and the query still goes on to the next stage;
			// setWhere runs last, so the WHERE is left as it was.
			if (logger != null)
				logger.log(2, name, StringUtils.stackTraceOf(e));
		}
		if (next != null)
			return next.apply(query);
		return query;
	}

	/**
	 * Adds the conditions propagated through the join condition to the WHERE clause.
	 *
	 * @param query
	 *            The query to modify.
	 * @return The query.
	 * @throws Exception
	 *             If an Exception occurs.
	 */
	private SqlNode expandConditions(SqlNode query) throws Exception
	{
		ObjectList<JoinClause> tables = query.getSelect().getTableReferences();
		if (tables.size() != 1)
			return query;
		if (tables.get(0).getType() != JoinType.INNER)
			return query;
		Condition where = query.getSelect().getWhere();
		if (where != null && isConjunction(where))
		{
			ItemReference item = query.getSelect().getFromItem();
			AliasCollector collector = new AliasCollector(item);
			tables.get(0).getCondition().accept(collector);
			Hashtable aliases = collector.getAliasMap();
			ObjectList comparisons = new ObjectList();
			// Comparisons come from the original tree only, so the equalities appended in the loop
			// are never revisited.
			collectComparisons(where, comparisons);
			Condition retVal = where;
			for (ComparisonExpression comparison : (ObjectList<ComparisonExpression>) comparisons)
			{
				// Each match wraps the growing result as the left operand of a new And node, so k
				// matches give a left-deep chain k levels above the original WHERE.
				retVal = buildJoinCondition(retVal, item.getAlias(), comparison, aliases);
			}
			query.getSelect().setWhere(retVal);
			return query;
		}
		return query;
	}

	private Condition buildJoinCondition(Condition result, String alias, ComparisonExpression comparison, Hashtable<String, ColumnReference> aliases)
	{
		if (comparison.getOperator() == ComparisonOperator.EQUAL && comparison.getRight() instanceof ColumnReference && comparison.getLeft().isColumn())
		{
			ColumnReference ref = (ColumnReference) comparison.getRight();
			// Example: with item alias t and an alias map entry for id, a comparison p.c = t.id
			// adds the mapped column = p.c. Both sides are cloned, so the new node shares no
			// objects with the existing tree.
			if (StringUtils.sameTable(alias, ref.getTableName()) && aliases.containsKey(ref.getColumnName()))
			{
				ColumnReference colRef = aliases.get(ref.getColumnName());
				ComparisonExpression condExpression = new ComparisonExpression((BaseExpression) colRef.clone(), ComparisonOperator.EQUAL, (Expression) comparison
						.getLeft().clone());
				result = new LogicalExpression(result, LogicalOperator.And, condExpression);

			}
		}
		return result;
	}

	private void collectComparisons(Expression expression, ObjectList<ComparisonExpression> comparisons)
	{
		if (expression instanceof LogicalExpression)
		{
			LogicalExpression expr = (LogicalExpression) expression;
			collectComparisons(expr.getLeft(), comparisons);
			collectComparisons(expr.getRight(), comparisons);
		}
		else if (expression instanceof ComparisonExpression)
		{
			comparisons.add((ComparisonExpression) expression);
		}
	}

	/**
	 * This just checks recursively if expression is entirely a conjunction of simple expressions.
	 * 
	 * @param expr
	 *            The expression to check.
	 * @return True if expression is entirely a conjunction of simple expressions.
	 */
	private boolean isConjunction(Expression expr)
	{
		// Non-logical leaves, whether comparisons or not, count as part of a conjunction; only an
		// operator other than And makes the result false.
		if (expr instanceof LogicalExpression)
		{
			LogicalExpression logExpr = (LogicalExpression) expr;
			if (logExpr.getOperator() != LogicalOperator.And)
				return false;
			return isConjunction(logExpr.getLeft()) && isConjunction(logExpr.getRight());
		}
		return true;
	}

}

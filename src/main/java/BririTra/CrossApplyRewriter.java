/*
 * Rewrites a SELECT whose FROM chain uses CROSS APPLY into plain inner joins of generated derived
 * tables. rewriteQuery clones the root query and passes its FROM item to expandCrossApply.
 * expandCrossApply walks the join chain recursively. For each cross-apply item it first calls
 * rewriteTableRefs, which qualifies bare columns in the apply functions and rebuilds the apply
 * chain, and then turns every apply clause into a one-column subquery named with the _ca1234567890
 * prefix. The two stacks, names and argNames, carry the table names and column lists in scope, and
 * every push must be matched by a pop.
 */
package BririTra;

import java.sql.Types;
import java.util.HashSet;
import java.util.Stack;

/**
 * Visitor that rewrites CROSS APPLY table references into joined derived tables.
 */
class CrossApplyRewriter extends QueryNodeVisitor {

	/**
	 * Checks whether an item reference was produced by the cross apply rewrite.
	 *
	 * @param item The item reference to check.
	 * @return <code>true</code> if the item reference is a rewritten one.
	 */
	public static boolean hasCaPrefix(ItemReference item) {
		// Derived tables built in expandCrossApply get this prefix followed by a counter, so
		// _ca12345678901 and _ca12345678902 both match. A null item or a null name gives false.
		return item != null && item.getName() != null && item.getName().startsWith("_ca1234567890");
	}
	/**
	 * Expects names and argNames to already hold the enclosing items. Each apply pushes one entry
	 * onto both stacks, so names.size() grows along the chain and decides whether ColumnValidator
	 * runs for later applies. The second loop pops them all again, leaving both stacks as they
	 * were. Returns the input item unchanged when no entry needed rebuilding.
	 */
	private static BririTra.ItemReference rewriteTableRefs(ItemReference item, java.util.Stack<String> names, java.util.Stack<String[]> argNames) throws Exception {
		// Qualifies unqualified columns in the apply functions with the nearest item or apply
		// that has them, e.g. f(a) becomes f(<table>.a), and rebuilds the apply chain.

		ApplyClause apply = item.getApply();

		// Push the chain on a stack so that it is rebuilt from the last entry
		Stack reversed = new Stack();
		// Each function is rewritten before its own alias is pushed, so the stack size it sees
		// counts only the enclosing items and earlier applies.
		for (; apply != null; apply = apply.getNext()) {
			reversed.push(apply);
			rewriteFunctionArgs(apply.getFunction(), names, argNames);
			names.push(StringUtils.isEmpty(apply.getAlias()) ? apply.getFunction().getName() : apply.getAlias());
			String[] args = new String[apply.getArgs().size()];
			for (int i = 0; i < apply.getArgs().size(); i++)
				args[i] = ((BririTra.ColumnDefinition) apply.getArgs().get(i)).name;
			argNames.push(args);
		}
		// The last entry is kept as it is if it has an alias and a column list;
		// every other entry is rebuilt.
		int count = 0;
		ApplyClause last = null;
		while (reversed.size() > 0) {
			ApplyClause orig = (ApplyClause) reversed.pop();

			ObjectList args = orig.getArgs();
			// Rebuilding starts at the tail. While count is still zero, an entry with both an
			// alias and a column list is reused with its original next link, which stays valid
			// because every entry after it was reused too. Once one entry is rebuilt, every
			// earlier entry must also be rebuilt so that its next link points into the new chain.
			if (count != 0 || StringUtils.isEmpty(orig.getAlias()) || args.size() == 0) {
				String alias = orig.getAlias();
				// Give STRING_SPLIT without a column list a "value" column.
				if (args.size() == 0 && StringUtils.equalsIgnoreCase(orig.getFunction().getName(), "STRING_SPLIT")) {
					// The column is added to orig's own argument list, which the rebuilt clause
					// then shares.
					BririTra.ColumnDefinition col = new BririTra.ColumnDefinition();
					col.name = "value";
					col.type = "varchar";
					col.length = "2000";
					args.add(col);
				}
				last = new ApplyClause(orig.getFunction(), alias, args, last);
				count++;
			} else
				last = orig;
			// One pop per apply balances the pushes made in the first loop.
			names.pop();
			argNames.pop();
		}

		// The rebuilt item copies catalog, schema, name, alias, join, where, group by and having.
		if (count > 0)
			item = ItemReference.<ItemReference>create(item.getCatalog(), item.getSchema(), item.getName()).withAlias(item.getAlias()).withJoin(item.getJoin()).withWhere(item.getWhere()).withGroupBy(item.getGroupBy()).withHaving(item.getHaving()).withApply(last).build();

		return item;
	}

	/**
	 * An argument is replaced in its own slot only when rewriteExpression returns a different
	 * object. Nested functions are changed in place and keep their slot.
	 */
	private static void rewriteFunctionArgs(FunctionExpression expr, java.util.Stack<String> names, java.util.Stack<String[]> argNames) throws Exception {
		ObjectList args = expr.getArguments();
		for (int i = 0; i < args.size(); i++) {
			BririTra.Expression arg = (BririTra.Expression) args.get(i);
			BririTra.Expression rewritten = rewriteExpression(arg, names, argNames);
			if (arg != rewritten) {
				args.removeAt(i);
				args.add(i, rewritten);
			}
		}
	}
	/**
	 * Only nested function arguments and bare, non-'*' column references change. Every other kind
	 * of expression is returned as is, without looking at its children.
	 */
	private static BririTra.Expression rewriteExpression(BririTra.Expression expr, java.util.Stack<String> names, java.util.Stack<String[]> argNames) throws Exception {
		if (expr instanceof FunctionExpression)
			rewriteFunctionArgs((FunctionExpression) expr, names, argNames);
		else if (!(expr instanceof AllColumns) && expr instanceof ColumnReference) {
			// '*' columns are left as they are.
			ColumnReference col = (ColumnReference) expr;
			if (col.getTable() == null) {
				// Validation runs only when more than one name is on the stack, that is inside an
				// apply chain or a nested join.
				if (names.size() > 1)
					ColumnValidator.validate(col.getColumnName(), null);

				// Unqualified column name, qualify it with the nearest name on the stack whose
				// argNames entry has it: an apply that lists it in its WITH clause, or an item
				// ("*"). For example, FROM t AS x CROSS APPLY f(a) turns a into x.a, and
				// FROM d CROSS APPLY g(doc) WITH (nm ...) AS j CROSS APPLY f(nm) turns nm into j.nm.
				int at = names.size() - 1;
				while (at > 0 && java.util.Arrays.stream(argNames.get(at)).noneMatch(n -> n.equals("*") || n.equalsIgnoreCase(col.getColumnName())))
					at--;
				ItemReference name = ItemReference.forName(names.get(at)).build();
				expr = new ColumnReference(name, col.getColumnName(), col.getAlias());
			}
		}
		return expr;
	}

	public CrossApplyRewriter(PlanContext context, PlanOptions opts) {
		super(context, opts);
	}
	/**
	 * Returns the rewritten item, or null when neither this item nor anything in its join chain is
	 * a cross apply; rewriteQuery treats null as nothing to rewrite. The alias (or name) and a "*"
	 * column list are pushed on entry and popped in finally, so the stacks stay balanced even when
	 * an error is thrown.
	 */
	private static BririTra.ItemReference expandCrossApply(ItemReference item, BaseSqlDialect dialect, ObjectList<ConstantExpression> tables, HashSet<String> functionNames, java.util.Stack<String> names, java.util.Stack<String[]> argNames) throws Exception {
		names.push(item.hasAlias() ? item.getAlias() : item.getName());
		argNames.push(new String[] { "*" });
		try {
			JoinClause rewrittenJoinClause = item.getJoin();
			if (rewrittenJoinClause != null) {
				// The joined side is expanded first so its rewritten join clause can be chained
				// beneath the derived tables built below.
				ItemReference rewrittenJoin = expandCrossApply(rewrittenJoinClause.getItem(), dialect, tables, functionNames, names, argNames);
				if (rewrittenJoin != null) {
					rewrittenJoinClause = new JoinClause(rewrittenJoinClause.getType(), rewrittenJoin, rewrittenJoinClause.getCondition(), rewrittenJoinClause.getUsing(), rewrittenJoinClause.getExtra());

					// A non-apply item whose join changed is rebuilt with only catalog, schema,
					// name, alias and the new join.
					if (!item.isCrossApply())
						return ItemReference.<ItemReference>create(item.getCatalog(), item.getSchema(), item.getName()).withAlias(item.getAlias()).withJoin(rewrittenJoinClause).build();
				}
			}

			if (!item.isCrossApply())
				return null;

			// From here on the apply chain is read from the rewritten clone, not from item.
			ItemReference top = rewriteTableRefs((ItemReference) item.clone(), names, argNames);

			int count = 1;
			// Reverse the apply chain.
			Stack stack = new Stack();
			ApplyClause apply = top.getApply();
			for (; apply != null; apply = apply.getNext())
				stack.push(apply);

			// Convert each apply clause into a derived table joined to the previous one
			int applyCount = stack.size();
			// Popping yields the last apply first: it becomes _ca12345678901, joined to the
			// original join, and the first apply gets the highest number and sits directly under
			// the top item. For example, with f AS a then g AS b the result is top INNER
			// _ca12345678902 (a) INNER _ca12345678901 (b), followed by the original join.
			while (stack.size() > 0) {
				apply = (ApplyClause) stack.pop();
				ObjectList args = new ObjectList();

				FunctionExpression func = (FunctionExpression) apply.getFunction().clone();
				String alias = apply.getAlias();
				// An alias may be left out only when the chain holds a single apply. Aliases that
				// are given are collected in lower case into functionNames.
				if (StringUtils.isEmpty(alias)) {
					if (applyCount > 1)
						throw ErrorFactory.create(393217, ErrorType.SQL, "Table-valued function '" + func.getName() + "' in CROSS APPLY clause requires an alias");
				} else
					functionNames.add(alias.toLowerCase());

				BririTra.Expression wrapping = null;
				String wrapperName = null;

				// Functions with a column list are wrapped together with their output
				// columns and input arguments.
				if (apply.getArgs().size() > 0) {
					// Add OUTPARNUM, then arguments
					args.add(new NamedParameter("OUTPARNUM", new ConstantExpression(new BririTra.Constants(Types.INTEGER, apply.getArgs().size()))));
					// Example layout: f(x.a) AS t(c1, c2) gives OUTPARNUM=2, P1='t.c1', P2='t.c2',
					// INPARNUM=1, then a clone of x.a, then CA. Without an alias, the P values are
					// the bare column names.
					for (int i = 0; i < apply.getArgs().size(); i++) {
						ColumnDefinition column = (ColumnDefinition) apply.getArgs().get(i);
						String name = StringUtils.isEmpty(alias) ? column.name : alias + '.' + column.name;
						args.add(new NamedParameter("P" + (i + 1), new ConstantExpression(new BririTra.Constants(DataType.STRING, name))));
					}

					// Then add INPARNUM, then function arguments
					args.add(new NamedParameter("INPARNUM", new ConstantExpression(new BririTra.Constants(Types.INTEGER, func.getArguments().size()))));
					for (BririTra.Expression arg : func.getArguments())
						args.add((BririTra.Expression) arg.clone());

					// Add the ca parameter, to identify the query expression
					BririTra.ApplyClause rewritten = new BririTra.ApplyClause(apply.getFunction(), apply.getAlias(), apply.getArgs(), null);
					ExpressionFormatter formatter = ExpressionFormatter.getInstance();
					String tableValuedFunction = formatter.format(rewritten);
					if (tableValuedFunction == null)
						throw ErrorFactory.create(393217, ErrorType.SQL, CrossApplyMessages.MISSING_SQL_MESSAGE);
					args.add(new NamedParameter("CA", new ConstantExpression(new BririTra.Constants(DataType.STRING, tableValuedFunction))));
					wrapperName = BririTra.CrossApplyMessages.REWRITTEN_FUNCTION;
				} else {
					// A function without a column list is passed whole as the wrapper's only
					// argument, unless WithClauseChecker.requiresWith reports it, in which case an
					// error is raised.
					if (WithClauseChecker.requiresWith(func.getName()))
						throw ErrorFactory.create(393217, ErrorType.SQL, "Cross apply table valued function '" + func.getName() + "' should be used with WITH clause.");
					args.add(func);
					wrapperName = BririTra.PlainFunctions.PLAIN_FUNCTION;
				}

				wrapping = new FunctionExpression(wrapperName, func.getSchema(), args);

				ObjectList selectItems = new ObjectList();
				selectItems.add(wrapping);
				// Each apply becomes a one-item SELECT over #dummy that carries the apply's alias
				// and shares the cloned query's tables list.
				SelectNode applySelect = new SelectBuilder(new SelectNode(dialect), false, SelectBuilder.Mode.None);
				applySelect.setTables(tables);
				applySelect.setSelectItems(selectItems);
				applySelect.setFromItem(ItemReference.forName("#dummy").withAlias(alias).build());
				// The generated item joins the derived table built just before it, or the original
				// join for the first one popped. The INNER join clause built next has no
				// condition.
				item = ItemReference.<ItemReference>create(null, null, "_ca1234567890" + (count++)).withAlias(alias).withJoin(rewrittenJoinClause).withSubquery(applySelect)
						.withApply(null).build();
				rewrittenJoinClause = new JoinClause(JoinType.INNER, item, null);
			}

			// The top item keeps catalog, schema, name, alias and group by. Its apply chain is
			// replaced by the INNER join to the derived tables.
			item = ItemReference.<ItemReference>create(top.getCatalog(), top.getSchema(), top.getName()).withAlias(top.getAlias()).withJoin(rewrittenJoinClause)
					.withGroupBy(top.getGroupBy()).build();
			return item;
		} finally {
			names.pop();
			argNames.pop();
		}
	}

	@Override
	protected BririTra.SelectNode rewriteQuery(PlanContext context) throws Exception {
		SelectNode query = context.getSession().getSchemaInfo().getRoot();
		// Null is returned when the root is not a SelectBlock, and also when nothing in its FROM
		// chain is a cross apply.
		if (!(query instanceof SelectNode))
			return null;

		ItemReference fromItem = query.getFromItem();
		HashSet functionNames = new HashSet();
		Stack names = new Stack();
		Stack argNames = new Stack();
		SelectNode clone = (SelectNode) query.clone();
		ObjectList<ConstantExpression> tables = clone.getTables();
		// The original query's FROM item is expanded, and the result is set on the clone, whose
		// tables list every generated subquery shares.
		BririTra.ItemReference rewritten = expandCrossApply(fromItem, clone.getDialect(), tables, functionNames, names, argNames);
		if (rewritten == null)
			return null;

		clone.setFromItem(rewritten);
		return clone;
	}

	@Override
	protected PlanResult buildPlan(PlanRequest request, PlanContext context, boolean rewriteDynamic) throws Exception {
		// Dynamic rewriting is always turned off for this visitor.
		return super.buildPlan(request, context, false);
	}
}

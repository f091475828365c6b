/*
 * Walks an expression tree and records each table reference it visits in the given ItemContext,
 * with a null first argument, before continuing the base traversal. A TableExpression is not
 * descended into; only its child's table name is passed to shouldVisit.
 */
package BririTra;

final class TableRefVisitor extends BririTra.BaseVisitor {
	private ItemContext context;

	public TableRefVisitor(ItemContext context) {
		this.context = context;
	}

	public void visitTableName(BririTra.ResultBase result) throws Exception {
		currentType = BririTra.NodeKind.TABLE;
		shouldVisit(result);
	}

	@Override
	protected BririTra.BaseExpression visitNode(BaseExpression expression) throws Exception {
		if (expression instanceof TableExpression) {
			shouldVisit(((TableNameExpression) expression.getChild()).getTableName());
			return expression;
		}

		return super.visitNode(expression);
	}

	@Override
	protected BririTra.ItemReference visitTableRef(ItemReference item) throws Exception {
		context.addItem(null, item);
		return super.visitTableRef(item);
	}
}

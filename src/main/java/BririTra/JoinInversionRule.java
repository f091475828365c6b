/*
 * Swaps the two sides of a two-table select and inverts their join types. The constructor takes
 * the table pair from the rule context and rejects a result that is not a SelectNode, lacks either
 * table, or whose source differs from the left table's. During a visit, visitResult swaps the
 * first two FROM items, visitItem replaces each tracked table with a reference built from the
 * opposite side of the pair, and once the captured join node has changed, each unaliased '*' in
 * its select list is replaced by per-table column lists.
 */
package BririTra;

class JoinInversionRule extends BaseVisitor {
    private SelectNode join;
    private ItemReference leftTable;
    private ItemReference rightTable;
    private final JoinPair pair;

    private static boolean hasSameSource(ItemReference ref1, ItemReference ref2) {
        return java.util.Objects.equals(ref1.getSource(), ref2.getSource());
    }

    public JoinInversionRule(ResultBase result, RuleContext context, Reporter reporter) throws Exception {
        reporter.report(MessageCatalog.get("2-tables join inversion required to proceed with optimization."), Severity.WARNING);
        JoinPair pair = (JoinPair) context.getValue();
        this.pair = pair;
        this.leftTable = pair.getLeft();
        this.rightTable = pair.getRight();

        // All failed preconditions raise the same internal join error, and they are checked before
        // the join field is set.
        if (!(result instanceof SelectNode) || this.leftTable == null || this.rightTable == null || !hasSameSource(result.getSource(), this.leftTable)) {
            throw ErrorFactory.create(393216, ErrorType.SQL, "Internal join modification error.");
        }
        this.join = (SelectNode) result;
    }

    private JoinType invertJoinType(JoinType joinType) throws Exception {
        if (joinType == JoinType.RIGHT) {
            return JoinType.LEFT;
        }
        if (joinType == JoinType.LEFT) {
            return JoinType.RIGHT;
        }
        // INNER and FULL joins are symmetric, so they keep their type; any other type is an error.
        if (joinType == JoinType.INNER || joinType == JoinType.FULL) {
            return joinType;
        }
        throw ErrorFactory.create(393216, ErrorType.SQL, "Internal join modification error.");
    }

    private boolean expandWildcard(ObjectList<BaseExpression> expressions) {
        for (int i = 0; i < expressions.size(); i++) {
            BaseExpression expression = expressions.get(i);
            // Only an unaliased '*' is expanded, and each call handles one occurrence; the caller
            // loops until none are left.
            if (expression.getAlias() == null && expression.getName().equals("*")) {
                AllColumns rightColumns = new AllColumns(this.rightTable);
                expressions.set(i, new AllColumns(this.leftTable));
                expressions.add(i, rightColumns);
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean visitResult(ResultBase result) throws Exception {
        boolean changed = false;
        if (result instanceof SelectNode) {
            ObjectList items = ((SelectNode) result).getFromItems();
            // Only the first two FROM items trade places; with three items the third stays put,
            // and a single item leaves nothing to swap.
            if (items.size() > 1) {
                ItemReference first = (ItemReference) items.get(0);
                items.set(0, items.get(1));
                items.set(1, first);
                changed = true;
            }
        }
        // The base visit runs only when no swap happened here.
        if (!changed) {
            changed = super.visitResult(result);
        }
        // Wildcard expansion applies only to the node captured in the constructor, and uses the
        // tracked table references, which visitItem may already have replaced.
        if (changed && result == this.join) {
            ObjectList expressions = this.join.getExpressions();
            while (expandWildcard(expressions)) {
                // keep expanding replaced wildcards
            }
        }
        return changed;
    }

    @Override
    protected QueryClause visitClause(QueryClause clause) throws Exception {
        if (clause == null) {
            return null;
        }
        ClauseType type = clause.getType();
        // Rebuilds the clause tree recursively, keeping type, order and limit; a null child ends
        // the recursion, and a new object is returned even when nothing changes.
        return new QueryClause(visitClause(clause.getLeft()), visitClause(clause.getRight()), type, clause.getOrder(), clause.getLimit());
    }

    @Override
    protected ItemReference visitItem(ItemReference item) throws Exception {
        // Matching is by identity, not equals, so only the exact tracked reference is replaced.
        if (item == this.leftTable) {
            ItemReference replacement = new ItemReference.Builder(pair.getRight()).withJoinType(invertJoinType(item.getJoinType())).build();
            // The field follows the replacement so later wildcard expansion refers to the new
            // reference.
            this.leftTable = replacement;
            return replacement;
        }
        if (item == this.rightTable) {
            ItemReference replacement = new ItemReference.Builder(pair.getLeft()).withJoinType(invertJoinType(item.getJoinType())).build();
            this.rightTable = replacement;
            return replacement;
        }
        return item;
    }
}

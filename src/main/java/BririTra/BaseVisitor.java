/*
 * Walks a parsed statement: the result's FROM items with their ON conditions, its select items,
 * its WHERE and its ORDER BY.
 * Each hook gets a node and returns the node that takes its place in the tree (the same one to
 * keep it). For each part of the WHERE, visitExpression is asked first: a non-null answer
 * replaces the part as it is, while null means "no replacement" and the walk goes on into the
 * part itself, a condition through visitComparison and a column through visitBaseExpression.
 * Other visitors know some hooks by a second name; each default calls the next name, so
 * overriding either one works.
 */
package BririTra;

import java.util.List;

public abstract class BaseVisitor {

  /** The result being walked. */
  protected ResultBase currentNode;
  private boolean changed;

  public void visit(Statement statement) throws Exception {
    ExpressionNode root = statement.getExpression();
    if (root instanceof ResultBase && shouldVisit((ResultBase) root)) {
      visitStatement((ResultBase) root);
    }
  }

  /** Whether the walk enters a result. */
  protected boolean shouldVisit(ResultBase result) throws Exception {
    return result != null;
  }

  protected boolean visitStatement(ResultBase result) throws Exception {
    return visitResult(result);
  }

  /** Walks the parts of a result; true when a hook replaced any node. */
  protected boolean visitResult(ResultBase result) throws Exception {
    currentNode = result;
    changed = false;
    if (result.table != null) {
      result.table = swap(result.table, visitFrom(result.table));
    }
    walk(result.items);
    if (result instanceof SelectNode) {
      SelectNode select = (SelectNode) result;
      select.condition = visitPart(select.condition);
      walk(select.orderBy);
    }
    return changed;
  }

  protected ItemReference visitTable(ItemReference table) throws Exception {
    return visitItem(table);
  }

  protected ItemReference visitItem(ItemReference item) throws Exception {
    return visitTableRef(item);
  }

  protected ItemReference visitTableRef(ItemReference item) throws Exception {
    return item;
  }

  protected BaseExpression visitBaseExpression(BaseExpression expression) throws Exception {
    return visitNode(expression);
  }

  protected BaseExpression visitNode(BaseExpression expression) throws Exception {
    return expression;
  }

  /** A replacement for a whole expression, or null to walk into it. */
  protected Expression visitExpression(Expression expression) throws Exception {
    return null;
  }

  protected Condition visitComparison(Condition condition) throws Exception {
    return transform(condition);
  }

  Expression visitPart(Expression part) throws Exception {
    if (part == null) {
      return null;
    }
    Expression result = visitExpression(part);
    if (result == null) {
      result = part instanceof Condition ? visitComparison((Condition) part)
          : part instanceof BaseExpression ? visitBaseExpression((BaseExpression) part) : part;
    }
    return swap(part, result);
  }

  private void walk(List<BaseExpression> expressions) throws Exception {
    for (int i = 0; i < expressions.size(); i++) {
      expressions.set(i, swap(expressions.get(i), visitBaseExpression(expressions.get(i))));
    }
  }

  private <T> T swap(T old, T replacement) {
    changed |= old != replacement;
    return replacement;
  }

  /** The kind of node being visited, for visitors that track it. */
  protected NodeKind currentType;

  /** Walks both operands of a condition. */
  protected Condition transform(Condition condition) throws Exception {
    condition.left = visitPart(condition.left);
    condition.right = visitPart(condition.right);
    return condition;
  }

  /** A compound query clause; the grammar has none, so the walk never reaches this hook. */
  protected QueryClause visitClause(QueryClause clause) throws Exception {
    return clause;
  }

  /**
   * Visits a FROM item, then the item joined to it and the ON condition. A replacement takes the
   * place of the item in the chain: it gets the item's join, relinked when the joined item or the
   * condition was replaced, by the kind of join the joined item now comes in by.
   */
  private ItemReference visitFrom(ItemReference item) throws Exception {
    ItemReference result = visitTable(item);
    JoinClause join = item.getJoin();
    if (join != null) {
      ItemReference next = visitFrom(join.getItem());
      Expression condition = visitPart(join.getCondition());
      if (next != join.getItem() || condition != join.getCondition()) {
        join = new JoinClause(next.joinType != null ? next.joinType : join.getType(), next, condition, join.getUsing(), join.getExtra());
      }
    }
    if (result != item || join != item.getJoin()) {
      result.join = join;
      changed = true;
    }
    return result;
  }
}

/*
 * A node of a parsed SQL expression: a column, a value, a comparison or a logical combination.
 */
package BririTra;

public abstract class Expression implements Cloneable, SqlExpression {

  public boolean isLiteral() {
    return false;
  }

  public boolean isColumn() {
    return this instanceof ColumnReference;
  }

  /** A shallow copy: operands and arguments are shared with this node. */
  @Override
  public Object clone() {
    try {
      return super.clone();
    } catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Walks this expression with a visitor, as the visitor walks a WHERE. */
  public void accept(BaseVisitor visitor) throws Exception {
    visitor.visitPart(this);
  }
}

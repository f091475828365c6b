/*
 * An expression that can be a select item. Columns override the column members; parsed
 * expressions are always defined and never references.
 */
package BririTra;

public abstract class BaseExpression extends Expression {

  public String getName() {
    return null;
  }

  public String getAlias() {
    return null;
  }

  public boolean hasAlias() {
    return getAlias() != null;
  }

  /** The table that qualifies a column, or null when it is unqualified. */
  public ItemReference getTable() {
    return null;
  }

  public String getColumnName() {
    return null;
  }

  /** The position of a column in its table's column list, or -1 before binding. */
  public int getColumnIndex() {
    return -1;
  }

  public ColumnInfo getColumnInfo() {
    return null;
  }

  public boolean isUndefined() {
    return false;
  }

  public boolean isReference() {
    return false;
  }

  public Object getReference() {
    return null;
  }

  /** The node a wrapping expression holds, or null. */
  public BaseExpression getChild() {
    return null;
  }
}

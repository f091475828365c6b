/*
 * Compares two operands: left operator right. A CUSTOM operator is printed as the text given with
 * it; rewriters carry that text into a rebuilt comparison through getNegated.
 */
package BririTra;

public class ComparisonExpression extends Condition implements SqlCondition {

  private final ComparisonOperator operator;
  private final String custom;
  private final String escape;

  public ComparisonExpression(Expression left, ComparisonOperator operator, Expression right) {
    this(left, operator, null, right, null);
  }

  public ComparisonExpression(Expression left, ComparisonOperator operator, String custom, Expression right, String escape) {
    super(left, right);
    this.operator = operator;
    this.custom = custom;
    this.escape = escape;
  }

  public ComparisonOperator getOperator() {
    return operator;
  }

  /** The text of a CUSTOM operator; null for the others. */
  public String getNegated() {
    return custom;
  }

  /** The escape character of a LIKE, or null. */
  public String getEscape() {
    return escape;
  }
}

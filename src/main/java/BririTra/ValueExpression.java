/*
 * A constant operand of a comparison, with the column and operator it is compared through and the
 * LIKE escape; only the literal is printed. It is itself a literal of the same type and value.
 */
package BririTra;

public class ValueExpression extends Literal {

  private final Expression left;
  private final ComparisonOperator operator;
  private final Literal literal;
  private final String escape;

  public ValueExpression(Expression left, ComparisonOperator operator, Literal literal, String escape) {
    super(DataType.of(literal.getType()), literal.getText());
    this.left = left;
    this.operator = operator;
    this.literal = literal;
    this.escape = escape;
  }

  public Expression getLeft() {
    return left;
  }

  public ComparisonOperator getOperator() {
    return operator;
  }

  public Literal getLiteral() {
    return literal;
  }

  public String getEscape() {
    return escape;
  }

  @Override
  public boolean isLiteral() {
    return literal != null;
  }
}

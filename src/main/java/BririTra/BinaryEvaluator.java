/*
 * Arithmetic on two numbers, or concatenation of two texts; a NULL operand gives NULL.
 */
package BririTra;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Evaluates both operands before anything else, so each side runs once per row even when the other
 * is NULL; a NULL on either side gives NULL. CONCAT joins the texts of any two values. Every other
 * operator converts both values to BigDecimal, and the result is passed through Evaluator.narrow.
 */
public class BinaryEvaluator implements Evaluator {

  private final Evaluator left;
  private final BinaryOperator operator;
  private final Evaluator right;

  public BinaryEvaluator(Evaluator left, BinaryOperator operator, Evaluator right) {
    this.left = left;
    this.operator = operator;
    this.right = right;
  }

  @Override
  public Object evaluate(Cursor row) throws Exception {
    Object a = left.evaluate(row);
    Object b = right.evaluate(row);
    if (a == null || b == null) {
      return null;
    } else if (operator == BinaryOperator.CONCAT) {
      return a.toString() + b;
    }
    BigDecimal x = Evaluator.number(a);
    BigDecimal y = Evaluator.number(b);
    switch (operator) {
      case ADD: return Evaluator.narrow(x.add(y));
      case SUBTRACT: return Evaluator.narrow(x.subtract(y));
      case MULTIPLY: return Evaluator.narrow(x.multiply(y));
      // DIVIDE reaches this branch, and so would any operator not listed above.
      default:
        if (y.signum() == 0) {
          throw ErrorFactory.create(ErrorType.SQL, "Division by zero.");
        }
        // DECIMAL64 keeps 16 significant digits, so 1 / 3 gives 0.3333333333333333 before
        // narrowing.
        return Evaluator.narrow(x.divide(y, MathContext.DECIMAL64));
    }
  }
}

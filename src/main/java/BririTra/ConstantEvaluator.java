/*
 * A fixed value. ALWAYS is TRUE, the condition of a CASE's ELSE branch.
 */
package BririTra;

public class ConstantEvaluator extends ConditionEvaluator {

  public static final ConstantEvaluator ALWAYS = new ConstantEvaluator(Boolean.TRUE);

  private final Object value;

  public ConstantEvaluator(Object value) {
    this.value = value;
  }

  /** The value of a typed constant, typed as a literal of it is. */
  public ConstantEvaluator(Constants constant) {
    this(new Literal(constant).getValue());
  }

  @Override
  public Object evaluate(Cursor row) {
    return value;
  }
}

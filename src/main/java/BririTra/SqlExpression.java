/*
 * The evaluator's view of an expression node of the SQL model; every Expression is one.
 */
package BririTra;

public interface SqlExpression {

  /** The constant value of a literal; null for other nodes. */
  default Object getValue() {
    return null;
  }
}

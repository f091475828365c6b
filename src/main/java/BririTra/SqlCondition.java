/*
 * The evaluator's view of a comparison (ComparisonExpression).
 */
package BririTra;

public interface SqlCondition extends SqlExpression {

  Expression getLeft();

  Expression getRight();

  ComparisonOperator getOperator();

  default ComparisonOperator getComparisonOperator() {
    return getOperator();
  }
}

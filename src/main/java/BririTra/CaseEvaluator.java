/*
 * A CASE: with an operand, the first branch whose value equals it; without one, the first branch
 * whose condition is TRUE. Then the ELSE, or NULL.
 */
package BririTra;

import java.util.ArrayList;

public class CaseEvaluator implements Evaluator {

  private final Evaluator operand;
  private final ArrayList<CaseBranch> branches;
  private final CaseBranch otherwise;

  public CaseEvaluator(SqlFunction function, Evaluator operand, ArrayList<CaseBranch> branches, CaseBranch otherwise) {
    this.operand = operand;
    this.branches = branches;
    this.otherwise = otherwise;
  }

  @Override
  public Object evaluate(Cursor row) throws Exception {
    Object key = operand == null ? null : operand.evaluate(row);
    for (CaseBranch branch : branches) {
      Object when = branch.condition.evaluate(row);
      if (operand == null ? Boolean.TRUE.equals(ConditionEvaluator.truth(when)) : key != null && when != null && Evaluator.compare(key, when) == 0) {
        return branch.result.evaluate(row);
      }
    }
    return otherwise == null ? null : otherwise.result.evaluate(row);
  }
}

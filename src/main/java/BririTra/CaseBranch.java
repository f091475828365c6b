/*
 * One WHEN ... THEN ... of a CASE; the ELSE is a branch whose condition is always true.
 */
package BririTra;

public class CaseBranch {

  final Evaluator condition;
  final Evaluator result;

  public CaseBranch(Evaluator condition, Evaluator result) {
    this.condition = condition;
    this.result = result;
  }
}

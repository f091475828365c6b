/*
 * The operator of a comparison, with its SQL text. CUSTOM takes its text from the comparison.
 */
package BririTra;

public enum ComparisonOperator {
  EQUAL("="), NOT_EQUAL("<>"), BIGGER(">"), BIGGER_EQUAL(">="), SMALLER("<"), SMALLER_EQUAL("<="), IS_NOT("IS NOT"),
  LIKE("LIKE"), IN("IN"), NOT_IN("NOT IN"), DISTINCT_FROM("IS DISTINCT FROM"),
  NOT_DISTINCT_FROM("IS NOT DISTINCT FROM"), FALSE(null), CUSTOM(null);

  final String text;

  ComparisonOperator(String text) {
    this.text = text;
  }
}

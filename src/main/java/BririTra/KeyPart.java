/*
 * One key column of an index and the filter comparison (= or IN) that fixes its values.
 */
package BririTra;

public class KeyPart {

  final String column;
  final ComparisonExpression condition;

  KeyPart(String column, ComparisonExpression condition) {
    this.column = column;
    this.condition = condition;
  }
}

/*
 * An INTERVAL 'amount' unit node, such as INTERVAL '3' DAY.
 */
package BririTra;

public class SqlInterval extends BaseExpression {

  final String amount;
  final String unit;

  public SqlInterval(String amount, String unit) {
    this.amount = amount;
    this.unit = unit;
  }
}

/*
 * The operator of an arithmetic or concatenation node, with its SQL text and its precedence
 * (higher binds first).
 */
package BririTra;

public enum BinaryOperator {
  ADD("+", 1), SUBTRACT("-", 1), MULTIPLY("*", 2), DIVIDE("/", 2), CONCAT("||", 1);

  final String text;
  final int precedence;

  BinaryOperator(String text, int precedence) {
    this.text = text;
    this.precedence = precedence;
  }
}

/*
 * The operator of an arithmetic or concatenation node.
 */
package BririTra;

public enum BinaryOperator {
  ADD, SUBTRACT, MULTIPLY, DIVIDE, CONCAT
}

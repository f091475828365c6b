/*
 * The operator of a logical expression. Not has only a right operand.
 */
package BririTra;

public enum LogicalOperator {
  And, Or, Not
}

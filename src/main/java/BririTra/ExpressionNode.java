/*
 * A node that can stand at the root of a statement, such as a select.
 */
package BririTra;

public interface ExpressionNode {
}

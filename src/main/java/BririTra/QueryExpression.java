/*
 * Marker for a query expression applied to a query node.
 */
package BririTra;

public interface QueryExpression {
}

/*
 * A DESCRIBE statement.
 */
package BririTra;

public abstract class DescribeStatement extends ResultBase {
}

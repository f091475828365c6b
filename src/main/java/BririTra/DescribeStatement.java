/*
 * A parsed DESCRIBE statement.
 */
package BririTra;

public class DescribeStatement extends ResultBase {
}

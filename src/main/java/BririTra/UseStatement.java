/*
 * A parsed USE statement.
 */
package BririTra;

public class UseStatement extends ResultBase {
}

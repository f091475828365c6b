/*
 * A USE statement.
 */
package BririTra;

public abstract class UseStatement extends ResultBase {
}

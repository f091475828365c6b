/*
 * A SELECT statement.
 */
package BririTra;

public abstract class SelectStatement extends ResultBase {
}

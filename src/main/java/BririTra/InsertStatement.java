/*
 * An INSERT statement.
 */
package BririTra;

public abstract class InsertStatement extends ResultBase {
}

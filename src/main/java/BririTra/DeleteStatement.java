/*
 * A DELETE statement.
 */
package BririTra;

public abstract class DeleteStatement extends ResultBase {
}

/*
 * An UPDATE statement.
 */
package BririTra;

public abstract class UpdateStatement extends ResultBase {
}

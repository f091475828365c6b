/*
 * An EXEC statement.
 */
package BririTra;

public abstract class ExecStatement extends ResultBase {
}

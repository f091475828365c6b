/*
 * A parsed EXEC statement.
 */
package BririTra;

public class ExecStatement extends ResultBase {
}

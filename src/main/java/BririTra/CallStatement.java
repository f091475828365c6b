/*
 * A parsed CALL statement.
 */
package BririTra;

public class CallStatement extends ResultBase {
}

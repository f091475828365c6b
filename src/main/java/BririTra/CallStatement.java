/*
 * A CALL statement.
 */
package BririTra;

public abstract class CallStatement extends ResultBase {
}

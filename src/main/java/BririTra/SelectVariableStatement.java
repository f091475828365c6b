/*
 * A SELECT of a variable (@@name).
 */
package BririTra;

public abstract class SelectVariableStatement extends ResultBase {
}

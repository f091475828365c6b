/*
 * A parsed SELECT VARIABLE statement.
 */
package BririTra;

public class SelectVariableStatement extends ResultBase {
}

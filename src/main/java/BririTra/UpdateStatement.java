/*
 * A parsed UPDATE statement.
 */
package BririTra;

public class UpdateStatement extends ResultBase {
}

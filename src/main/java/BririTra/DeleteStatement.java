/*
 * A parsed DELETE statement.
 */
package BririTra;

public class DeleteStatement extends ResultBase {
}

/*
 * A parsed INSERT statement.
 */
package BririTra;

public class InsertStatement extends ResultBase {
}

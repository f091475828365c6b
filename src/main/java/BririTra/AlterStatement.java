/*
 * A parsed ALTER statement.
 */
package BririTra;

public class AlterStatement extends ResultBase {
}

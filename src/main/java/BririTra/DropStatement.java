/*
 * A parsed DROP statement.
 */
package BririTra;

public class DropStatement extends ResultBase {
}

/*
 * A DROP statement.
 */
package BririTra;

public abstract class DropStatement extends ResultBase {
}

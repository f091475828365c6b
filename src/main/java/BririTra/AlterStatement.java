/*
 * An ALTER statement.
 */
package BririTra;

public abstract class AlterStatement extends ResultBase {
}

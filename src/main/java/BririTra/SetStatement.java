/*
 * A SET statement.
 */
package BririTra;

public abstract class SetStatement extends ResultBase {
}

/*
 * A GRANT statement.
 */
package BririTra;

public abstract class GrantStatement extends ResultBase {
}

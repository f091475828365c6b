/*
 * A REVOKE statement.
 */
package BririTra;

public abstract class RevokeStatement extends ResultBase {
}

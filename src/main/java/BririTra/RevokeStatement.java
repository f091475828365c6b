/*
 * A parsed REVOKE statement.
 */
package BririTra;

public class RevokeStatement extends ResultBase {
}

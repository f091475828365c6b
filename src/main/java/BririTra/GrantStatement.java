/*
 * A parsed GRANT statement.
 */
package BririTra;

public class GrantStatement extends ResultBase {
}

/*
 * A parsed SET statement.
 */
package BririTra;

public class SetStatement extends ResultBase {
}

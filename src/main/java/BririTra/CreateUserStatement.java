/*
 * A CREATE USER statement.
 */
package BririTra;

public abstract class CreateUserStatement extends ResultBase {
}

/*
 * A parsed CREATE USER statement.
 */
package BririTra;

public class CreateUserStatement extends ResultBase {
}

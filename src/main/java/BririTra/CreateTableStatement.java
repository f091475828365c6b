/*
 * A parsed CREATE TABLE statement.
 */
package BririTra;

public class CreateTableStatement extends ResultBase {
}

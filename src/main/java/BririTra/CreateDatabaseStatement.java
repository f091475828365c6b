/*
 * A parsed CREATE DATABASE statement.
 */
package BririTra;

public class CreateDatabaseStatement extends ResultBase {
}

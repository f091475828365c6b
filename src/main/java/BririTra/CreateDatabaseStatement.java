/*
 * A CREATE DATABASE statement.
 */
package BririTra;

public abstract class CreateDatabaseStatement extends ResultBase {
}

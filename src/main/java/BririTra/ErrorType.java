/*
 * Kinds of error raised while handling a statement.
 */
package BririTra;

public enum ErrorType {
  SQL
}

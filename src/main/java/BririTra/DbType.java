/*
 * The kind of database whose privileges a user record follows.
 */
package BririTra;

public enum DbType {
  MySQL
}

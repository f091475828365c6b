/*
 * The value of a privilege column; an unset privilege has none.
 */
package BririTra;

public enum PrivilegeValue {
  YES
}

/*
 * The answer of an access check.
 */
package BririTra;

public enum CheckResult {
  YES, NO
}

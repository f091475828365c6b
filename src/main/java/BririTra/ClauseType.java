/*
 * How the two sides of a compound query clause are combined.
 */
package BririTra;

public enum ClauseType {
  UNION
}

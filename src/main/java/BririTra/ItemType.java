/*
 * When a change poller subscribes: IMMEDIATE at once, PSEUDO with the first listener a caller adds,
 * its collector then asking for every change below the root.
 */
package BririTra;

public enum ItemType {
  IMMEDIATE, PSEUDO
}

/*
 * Tests on the integer status of an item state.
 */
package BririTra;

public class HandleState {

  /** Whether the status is terminal (8, removed); no change may follow it. */
  public static boolean a(int status) {
    return status == 8;
  }
}

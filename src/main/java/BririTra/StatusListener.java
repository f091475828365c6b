/*
 * Told each state change of a call iterator.
 */
package BririTra;

public interface StatusListener {

  void onStatus(int state);
}

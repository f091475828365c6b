/*
 * Receives errors that a component reports with a code and a message.
 */
package BririTra;

public interface ErrorListener {

  void onError(int code, String message);
}

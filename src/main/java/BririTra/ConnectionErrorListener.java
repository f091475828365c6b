/*
 * Receives errors that a connection reports with a code and a message.
 */
package BririTra;

public interface ConnectionErrorListener {

  void onError(int code, String message);
}

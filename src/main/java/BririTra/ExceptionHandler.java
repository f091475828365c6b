/*
 * Handles an exception a helper does not rethrow: an interrupt is kept on the thread, so the
 * caller's code still sees it.
 */
package BririTra;

public class ExceptionHandler {

  public static void handle(Exception e) {
    if (e instanceof InterruptedException) {
      Thread.currentThread().interrupt();
    }
  }
}

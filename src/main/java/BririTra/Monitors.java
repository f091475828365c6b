/*
 * Wait and notify on an object's monitor, and the current thread.
 */
package BririTra;

public class Monitors {

  public static void signal(Object monitor) {
    synchronized (monitor) {
      monitor.notifyAll();
    }
  }

  /** Waits up to millis for a signal; an interrupt only ends the wait early. */
  public static void waitFor(Object monitor, long millis) {
    synchronized (monitor) {
      try {
        monitor.wait(millis);
      } catch (InterruptedException e) {
      }
    }
  }

  public static Thread currentThread() {
    return Thread.currentThread();
  }
}

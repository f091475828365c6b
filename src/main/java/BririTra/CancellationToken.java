/*
 * Set once to ask a running call to stop.
 */
package BririTra;

public class CancellationToken {

  private volatile boolean cancelled;

  public void cancel() {
    cancelled = true;
  }

  public boolean isCancelled() {
    return cancelled;
  }
}

/*
 * The connection-level flow window that every stream window of a session also draws on.
 */
package BririTra;

public class ConnectionWindow extends FlowWindow {

  public ConnectionWindow(StreamSession session, long initialWindow, long maxWindow, long updateThreshold) {
    super(session);
    this.initialSize = initialWindow;
    this.windowSize = initialWindow;
    this.maxSize = maxWindow;
    this.threshold = updateThreshold;
  }

  /** Grows the window size to size if it is smaller, raising the maximum with it. */
  public void growWindow(long size) {
    if (size > initialSize) {
      windowSize += size - initialSize;
      initialSize = size;
      maxSize = Math.max(maxSize, size);
      trace("Window size grown to " + size);
    }
  }
}

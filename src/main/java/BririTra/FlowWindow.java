/*
 * A flow-control credit window: bytes sent take from it, window updates add to it, and it is
 * writable while credit is left. nextWriteQuota also tunes the window: once the credit falls to
 * the threshold, the window size doubles, up to maxSize, and the credit grows by as much.
 */
package BririTra;

import java.util.logging.Logger;

public abstract class FlowWindow {

  protected final StreamSession sender;
  protected long initialSize;
  protected long windowSize;
  protected long maxSize;
  protected long threshold;

  protected FlowWindow(StreamSession session) {
    this.sender = session;
  }

  public void onWindowUpdate(long size) {
    windowSize += size;
  }

  public void onBytesSent(long size) {
    windowSize -= size;
  }

  public long getWindowSize() {
    return windowSize;
  }

  public boolean isWritable() {
    return windowSize > 0;
  }

  public long nextWriteQuota() {
    if (windowSize <= threshold && initialSize < maxSize) {
      long grown = Math.min(initialSize * 2, maxSize);
      windowSize += grown - initialSize;
      initialSize = grown;
      trace("Window size grown to " + grown);
    }
    return windowSize;
  }

  protected void trace(String message) {
    Logger.getLogger(FlowWindow.class.getName()).fine(this + ": " + message);
  }

  @Override
  public String toString() {
    return "Window(" + windowSize + " of " + initialSize + ")";
  }
}

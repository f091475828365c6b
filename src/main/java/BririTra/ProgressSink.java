/*
 * Receives progress as a percentage.
 */
package BririTra;

public interface ProgressSink {
  void setProgress(int percent);
}

/*
 * Where a caller registers for the changes of a session's workspace.
 */
package BririTra;

public interface ObservationEngine {

  /** Adds the listener; the session subscribes to its filters and hands it each event. */
  void addListener(EventSource listener) throws ItemStateException;
}

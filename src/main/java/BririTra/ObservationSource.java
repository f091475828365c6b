/*
 * Gives a session's observation: the engine callers register with and the event hub.
 */
package BririTra;

public interface ObservationSource {

  ObservationEngine getObservationEngine() throws ItemStateException;

  EventHub getEventJournal() throws ItemStateException;
}

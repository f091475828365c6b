/*
 * A listener of a change poller: the event filters it asks for and the events it is handed.
 */
package BririTra;

import java.util.Collection;

public interface EventSource {

  Collection<EventItem> getPending();

  void onEvent(ChangeEvent changes);
}

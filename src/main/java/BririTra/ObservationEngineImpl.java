/*
 * The observation engine of a session: registers listeners with the session's change poller.
 */
package BririTra;

public class ObservationEngineImpl implements ObservationEngine {

  private final ChangePoller poller;

  public ObservationEngineImpl(RepositorySession session, RepositorySession values, NameResolver resolver, ChangePoller poller) {
    this.poller = poller;
  }

  @Override
  public void addListener(EventSource listener) throws ItemStateException {
    poller.addListener(listener);
  }
}

/*
 * A logged-in session of the repository service: its workspace, its name, path and value
 * factories, and on request the observation of its workspace, which polls the service for changes
 * once a caller registers a listener.
 */
package BririTra;

public class RepositorySession implements ObservationConfig {

  /** How long one poll waits on the server for changes, in milliseconds. */
  static final int POLL_TIMEOUT = 3000;

  private final JcrWorkspace workspace;
  private final HttpRepository service;
  private final SessionInfo sessionInfo;
  private ObservableConnection observation;

  public RepositorySession(HttpRepository service, SessionInfo sessionInfo) {
    this.workspace = new JcrWorkspace(service, sessionInfo);
    this.service = service;
    this.sessionInfo = sessionInfo;
  }

  public JcrWorkspace getWorkspace() {
    return workspace;
  }

  /** The observation of this session's workspace, made on first use. */
  public synchronized ObservableConnection getObservation() throws ItemStateException {
    if (observation == null) {
      observation = new ObservableConnection(sessionInfo.getWorkspaceName(), this, this, sessionInfo);
    }
    return observation;
  }

  @Override
  public RepositoryService getService() {
    return service;
  }

  @Override
  public int getPollTimeout() {
    return POLL_TIMEOUT;
  }

  /** Collectors start with the first listener a caller adds. */
  ItemType getStateManager() {
    return ItemType.PSEUDO;
  }

  /** An HTTP session stays open as long as its connection. */
  void checkOpen() {
  }

  /** Whether the repository descriptor of that name is true. */
  boolean isOptionEnabled(String descriptor) throws ItemStateException {
    Value[] values = service.getRepositoryDescriptors(sessionInfo.getRepository()).get(descriptor);
    return values != null && values.length > 0 && Boolean.parseBoolean(values[0].getString());
  }

  NameResolver getResolver() throws ItemStateException {
    return service.getSessionResolver(sessionInfo);
  }

  SessionInfo getSessionInfo() {
    return sessionInfo;
  }

  NameFactory getNameFactory() {
    return service.getNameFactory();
  }

  PathFactory getPathFactory() {
    return service.getPathFactory();
  }

  ValueAccessorFactory getValueFactory() {
    return service.getValueAccessorFactory();
  }
}

/*
 * The repository side of one connection: its settings, read by property name without regard to
 * case, and the metadata provider that serves its tables and queries. It is its own connection
 * and configuration context.
 */
package BririTra;

public class JcrRepository implements ConnectionContext, ConfigContext {

  private final ConnectionSettings settings;
  private AbstractTableProvider provider;
  /** The logged-in session, kept by RepositoryUtils. */
  RepositorySession session;

  public JcrRepository(ConnectionSettings settings) {
    this.settings = settings;
  }

  public String getProperty(String name) {
    return settings.getProperty(name);
  }

  /** Table and column names are derived from repository names (mix:title gives MixTitle). */
  public boolean useRawNames() {
    return false;
  }

  @Override
  public Object getRepository() {
    return this;
  }

  public AbstractTableProvider getProvider() {
    return provider;
  }

  public void setProvider(AbstractTableProvider provider) {
    this.provider = provider;
  }
}

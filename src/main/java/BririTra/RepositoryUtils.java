/*
 * Gives the logged-in repository session of a connection, logging in on first use: the JSON
 * repository service at the connection's URL, with its User and Password unless AuthScheme is
 * None, in the server's default workspace.
 */
package BririTra;

public class RepositoryUtils {

  public static RepositorySession getSession(JcrRepository repository) throws JcrException {
    synchronized (repository) {
      if (repository.session == null) {
        try {
          HttpRepository service = new JsonNodeRepository(repository.getProperty("URL"), null, null);
          Credentials credentials = "None".equalsIgnoreCase(repository.getProperty("AuthScheme")) ? null
              : new Credentials(repository.getProperty("User"), repository.getProperty("Password"));
          repository.session = new RepositorySession(service, service.login(repository, credentials, null));
        } catch (ItemStateException e) {
          throw new JcrException(e);
        }
      }
      return repository.session;
    }
  }
}

/*
 * The session of the HTTP repository service: workspace, connection, login and the name and path
 * resolver the service creates for it on first use.
 */
package BririTra;

public class SessionInfoImpl implements SessionInfo {

  private final JcrRepository repository;
  private final LoginInfo loginInfo;
  private final String workspaceName;
  private NameResolver nameResolver;

  public SessionInfoImpl(JcrRepository repository, LoginInfo loginInfo, String workspaceName) {
    this.repository = repository;
    this.loginInfo = loginInfo;
    this.workspaceName = workspaceName;
  }

  @Override
  public String getWorkspaceName() {
    return workspaceName;
  }

  @Override
  public JcrRepository getRepository() {
    return repository;
  }

  public LoginInfo getLoginInfo() {
    return loginInfo;
  }

  public NameResolver getNameResolver() {
    return nameResolver;
  }

  public void setNameResolver(NameResolver nameResolver) {
    this.nameResolver = nameResolver;
  }
}

/*
 * A database user (name, host, password) and the privileges granted to it on named objects.
 */
package BririTra;

/**
 * The three identity fields are final and set once, so a change of password or host needs a new
 * object.
 */
abstract class AbstractUser {

  private final String user;
  private final String host;
  private final String password;

  protected AbstractUser(String user, String host, String password) {
    this.user = user;
    this.host = host;
    this.password = password;
  }

  public String getUser() {
    return user;
  }

  public String getHost() {
    return host;
  }

  public String getPassword() {
    return password;
  }

  /**
   * Privileges are kept per object name; subclasses decide how they are stored and checked.
   */
  public abstract void grantFlags(String name, int allow) throws Exception;

  public abstract void grantPrivilege(String name, Privilege privilege) throws Exception;

  public abstract boolean hasPrivilege(String name, Privilege privilege) throws Exception;

  public abstract String[] getPrivilegeNames();
}

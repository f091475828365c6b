/*
 * What a session logged in with.
 */
package BririTra;

public class LoginInfo {

  private final Credentials credentials;

  public LoginInfo(Credentials credentials) {
    this.credentials = credentials;
  }

  public Credentials getCredentials() {
    return credentials;
  }
}

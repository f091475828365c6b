/*
 * Login to a repository workspace failed.
 */
package BririTra;

public class LoginException extends ItemStateException {

  public LoginException(String message) {
    super(message);
  }
}

/*
 * Gives the shared name factory.
 */
package BririTra;

public class CredentialsFactory {

  private static final CredentialsProvider DEFAULT = new CredentialsProvider();

  public static CredentialsProvider getDefault() {
    return DEFAULT;
  }
}

/*
 * Well-known names: the residual definition name "*".
 */
package BririTra;

public class NameConstants {

  public static final NodeId WILDCARD = CredentialsFactory.getDefault().create("", "*");
}

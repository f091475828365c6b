/*
 * Base of the OAuth configuration components: the Google project id and the OAuth authorization
 * as settings, the state and item lists a subclass supplies, and progress and entry events.
 * Named settings go through handleSetting as on every FipsSettings component.
 */
package BririTra;

import java.util.Vector;

public abstract class AbstractConfig<K, V, S> extends FipsSettings implements ConfigListener {

  /** Set once the subclass has finished its setup. */
  protected boolean configured;
  private String googleProjectId = "";
  private String oauthAuthorization = "";

  /** The flags are not read here. */
  public AbstractConfig(Object owner, Object context, int flags) {
    super(owner, context);
  }

  protected abstract S createState();

  protected abstract Vector getConfigItems();

  protected abstract Vector getChildItems();

  protected abstract Vector getErrorItems();

  public String getGoogleProjectId() {
    return googleProjectId;
  }

  public void setGoogleProjectId(String value) {
    googleProjectId = value;
  }

  public String getOAuthAuthorization() {
    return oauthAuthorization;
  }

  public void setOAuthAuthorization(String value) {
    oauthAuthorization = value;
  }
}

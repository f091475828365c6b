/*
 * Handles two named properties, GoogleProjectId and OAuthAuthorization, and passes every other
 * property to AbstractConfig. Progress and entry events are forwarded to the owner when the owner
 * implements ConfigListener; otherwise they are dropped. The constructor marks the configuration
 * as configured immediately.
 */
package BririTra;

import java.util.Vector;

public class GoogleOAuthConfig extends AbstractConfig<ConfigKey, Object, ConfigState>
{
  private Vector configItems = new Vector();
  private Vector childItems = new Vector();
  private Vector errorItems = new Vector();
  private ConfigListener listener = null;

  public GoogleOAuthConfig(Object owner, Object context) {
    super(owner, context, 0);
    if ((owner instanceof ConfigListener)) {
      this.listener = ((ConfigListener)owner);
    }

    this.configured = true;
  }

  @Override
  protected ConfigState createState()
  {
    return new ConfigState();
  }

  @Override
  protected Vector getConfigItems() {
    // The list is recreated if it has been set to null, so callers never receive null; the next
    // two getters do the same.
    if (this.configItems == null) {
      this.configItems = new Vector();
    }

    return this.configItems;
  }

  @Override
  protected Vector getChildItems() {
    if (this.childItems == null) {
      this.childItems = new Vector();
    }

    return this.childItems;
  }

  @Override
  protected Vector getErrorItems() {
    if (this.errorItems == null) {
      this.errorItems = new Vector();
    }

    return this.errorItems;
  }

  @Override
  protected String handleSetting(SettingRequest configItem) throws TransportException
  {
    if (configItem.isNamed("GoogleProjectId")) {
      // A read returns the current value; a write stores the item's value and returns the empty
      // string.
      if (configItem.isQuery()) {
        return this.getGoogleProjectId();
      }
      this.setGoogleProjectId(configItem.getStringValue());
    }
    else if (configItem.isNamed("OAuthAuthorization")) {
      if (configItem.isQuery()) {
        return this.getOAuthAuthorization();
      }
      this.setOAuthAuthorization(configItem.getStringValue());
    }
    else {
      return super.handleSetting(configItem);
    }
    return "";
  }

  @Override
  public void onProgress(int first, int second, boolean[] flags)
  {
    if (this.listener != null)
      this.listener.onProgress(first, second, flags);
  }

  @Override
  public void onEntry(int kind, String name, String value, long size, String type, String path, String extra)
  {
    if (this.listener != null)
      this.listener.onEntry(kind, name, value, size, type, path, extra);
  }
}

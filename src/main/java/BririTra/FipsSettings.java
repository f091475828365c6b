/*
 * Base of the components configured by named settings. config("Name=Value") sets a setting and
 * config("Name") reads it; both go to handleSetting, which subclasses override for their own
 * names, passing the others up. Here no name is known, so the answer is null.
 */
package BririTra;

public class FipsSettings {

  /** The caller's configuration object; nothing here reads it. */
  public FipsSettings(Object config) {
  }

  public String config(String setting) throws TransportException {
    int eq = setting.indexOf('=');
    if (eq < 0) {
      return handleSetting(new SettingRequest(setting.trim(), null));
    }
    return handleSetting(new SettingRequest(setting.substring(0, eq).trim(), setting.substring(eq + 1)));
  }

  protected String handleSetting(SettingRequest request) throws TransportException {
    return null;
  }
}

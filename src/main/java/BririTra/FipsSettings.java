/*
 * Base of the components configured by named settings. config("Name=Value") sets a setting and
 * config("Name") reads it; both go to handleSetting, which subclasses override for their own
 * names, passing the others up. A name that no class knows is an error. The message-transport
 * hooks at the end (fire methods, resetMessage, credentials) do nothing here; components that send
 * or log override them.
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
    throw new TransportException(126, "Unknown setting: " + request.getName());
  }

  // Shared by the components built on this base: line ends, empty buffers and the transport hooks.
  public static final String LINE_SEPARATOR = System.lineSeparator();
  public static final byte[] EMPTY_BYTES = new byte[0];

  /** Set while a connection is open. */
  protected Object connection;
  private String transportUser = "";
  private String transportPassword = "";
  private int defaultTimeout;

  /** The owner receives events in the subclasses; config is as above. */
  public FipsSettings(Object owner, Object config) {
    this(config);
  }

  public void resetMessage() throws TransportException {
  }

  public String getHttpStatusLine() {
    return "";
  }

  public String getTransportUser() {
    return transportUser;
  }

  public void setTransportUser(String user) {
    transportUser = user;
  }

  public String getTransportPassword() {
    return transportPassword;
  }

  public void setTransportPassword(String password) {
    transportPassword = password;
  }

  public void setDefaultTimeout(int seconds) {
    defaultTimeout = seconds;
  }

  public void fireError(int code, String text) {
  }

  public void fireStatus(int code, String text) {
  }

  public void fireConfirm(String text, boolean[] accept) {
  }

  public void fireNotification(String type, String trans, String domain, String issuer, String text, boolean flag) {
  }

  public void fireTransfer(int direction, long size, int length, byte[] data) {
  }

  public void fireErrorText(String text) {
  }

  public void fireMessageReceived(byte[] body, String type, String subtype, String event, boolean[] accept) {
  }

  public void fireLog(int level, String text) {
  }
}

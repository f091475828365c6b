/*
 * Wraps a SessionOptions session and tracks its host, a transferred-byte counter and a
 * persistent-auth flag. reset prepares the session for reuse by clearing its callback and streams,
 * and keeps persistent authentication if the session options asked for it.
 */
package BririTra;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * A class for managing the communication session with connection sharing.
 */

public class SessionConnection
{
  private String host;
  private long transferredBytes;
  private int timeout;
  private boolean closed;
  private boolean persistentAuth = false;
  private SessionOptions session;

  /**
   * Keep-alive and connection-preserving options are added only when a non-empty server is given.
   */
  public SessionConnection(String server, int timeout)
  {
    this.host = server;
    this.session = new SessionOptions(null);
    this.timeout = timeout;
    if (this.host != null && this.host.length() > 0)
    {
      this.session.addOption("KeepAlive=True");
      this.session.addOption("PreserveConnection=true");
    }
    this.closed = false;
  }

  public boolean isClosed()
  {
    return this.closed;
  }

  public String getHost()
  {
    return this.host;
  }

  public long getTransferredBytes()
  {
    return this.transferredBytes;
  }

  public boolean isConnected()
  {
    return this.session.isOpen() && this.session.isReady();
  }

  /**
   * True only while connected and after a reset has seen Persistent-Auth set to true; nothing
   * shown clears the flag.
   */
  public boolean isPersistent()
  {
    return this.isConnected() && this.persistentAuth;
  }

  public String getSessionUrl()
  {
    return this.session.getUrl();
  }

  public String getSessionPath()
  {
    return this.session.getPath();
  }

  public String getSessionName()
  {
    return this.session.getName();
  }

  /**
   * Host and protocol are taken from the URL before connecting; an unparsable URL leaves them
   * unchanged.
   */
  public void open(String url)
  {
    this.parseHostFrom(url);
    this.session.connect(url);
  }

  public void setUser(String user)
  {
    this.session.setUser(user);
  }

  public void setPassword(String password)
  {
    this.session.setPassword(password);
  }

  public SessionOptions setCommand(ProtocolCommand command)
  {
    this.session.setCommand(command);
    return this.session;
  }

  /**
   * A negative count leaves the counter as it was. The Persistent-Auth option is read before the
   * session is cleared and reset; if it appears more than once, the last value wins.
   */
  public void reset(long transferredBytes)
  {
    if (transferredBytes >= 0)
      this.transferredBytes = transferredBytes;
    this.session.setCallback(null);
    this.session.setOutput(null);
    this.session.setInput(null);
    this.session.addOption("ResetTransferredData");
    boolean persistentAuth = false;
    for (int i = 0; i < this.session.getOptionCount(); i++)
    {
      if (this.session.getOptionName(i).equals("Persistent-Auth"))
        persistentAuth = this.session.getOptionValue(i).equalsIgnoreCase("true");
    }
    this.session.clearCache();
    this.session.reset();
    if (persistentAuth)
    {
      this.session.addOption("PostDataAfterNegotiate=false");
      this.persistentAuth = true;
    }
  }

  /**
   * Resets the counter to zero.
   */
  void resetConnection()
  {
    this.reset(0L);
  }

  void markClosed()
  {
    this.closed = true;
  }

  void disconnect()
  {
    try
    {
      this.session.setCallback(null);
      this.session.disconnect();
    }
    catch (ConnectionException e)
    {
      ExecutionScope.log(e);
    }
  }

  private void parseHostFrom(String url)
  {
    try
    {
      URI uri = new URI(url);
      this.session.setHost(uri.getHost());
      this.session.setProtocol(uri.getScheme());
    }
    catch (URISyntaxException e) {}
  }
}

/*
 * TCP client connection with events. setConnected(true) opens a socket to the host and port (from
 * the local address and port when set) and starts a reader thread that hands each chunk received to
 * onData; setConnected(false) closes it. Subclasses receive onConnected, onStatus (0 once the
 * connection is up), onData and onError.
 */
package BririTra;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;

public abstract class ClientConnection {

  private String host = "";
  private int port = 0;
  private String localAddress = null;
  private int localPort = 0;
  /** Connect timeout in seconds; 0 waits without bound. */
  private int timeout = 0;
  private int reconnectDelay = 0;
  private int state = 0;
  private volatile Socket socket = null;

  /** The caller and context belong to the subclass; the socket itself does not use them. */
  public ClientConnection(Object caller, Object ctx) {
  }

  public String getHost() {
    return host;
  }

  public void setHost(String host) {
    this.host = host;
  }

  public int getPort() {
    return port;
  }

  public void setPort(int port) {
    this.port = port;
  }

  public void setLocalAddress(String localAddress) {
    this.localAddress = localAddress;
  }

  public void setLocalPort(int localPort) {
    this.localPort = localPort;
  }

  public void setTimeout(int timeout) {
    this.timeout = timeout;
  }

  public void setReconnectDelay(int reconnectDelay) {
    this.reconnectDelay = reconnectDelay;
  }

  public void setState(int state) {
    this.state = state;
  }

  public boolean isConnected() {
    Socket s = socket;
    return s != null && s.isConnected() && !s.isClosed();
  }

  /** A failure to connect goes to onError and leaves the connection closed. */
  public void setConnected(boolean connected) {
    if (!connected) {
      close();
      return;
    }
    if (isConnected()) {
      return;
    }
    Socket s = new Socket();
    try {
      if ((localAddress != null && localAddress.length() > 0) || localPort > 0) {
        s.bind(localAddress == null || localAddress.length() == 0
            ? new InetSocketAddress(localPort) : new InetSocketAddress(localAddress, localPort));
      }
      s.connect(new InetSocketAddress(host, port), timeout * 1000);
    } catch (IOException e) {
      closeQuietly(s);
      onError(-1, StringUtils.toMessage(e));
      return;
    }
    socket = s;
    Thread reader = new Thread(() -> readLoop(s), "ClientConnection " + host + ":" + port);
    reader.setDaemon(true);
    reader.start();
    onStatus(0, "Connected");
    onConnected();
  }

  public void write(byte[] data, int offset, int length) {
    try {
      socket.getOutputStream().write(data, offset, length);
    } catch (IOException e) {
      throw new TransportException(e);
    }
  }

  public void send(byte[] data) {
    write(data, 0, data.length);
  }

  private void readLoop(Socket s) {
    byte[] chunk = new byte[8192];
    try {
      InputStream in = s.getInputStream();
      int n;
      while ((n = in.read(chunk)) > 0) {
        onData(Arrays.copyOf(chunk, n), false);
      }
    } catch (IOException e) {
      // a socket closed by setConnected(false) ends the loop quietly
      if (socket == s) {
        onError(-1, StringUtils.toMessage(e));
      }
    }
    if (socket == s) {
      close();
    }
  }

  private void close() {
    Socket s = socket;
    socket = null;
    closeQuietly(s);
  }

  private static void closeQuietly(Socket s) {
    try {
      if (s != null) {
        s.close();
      }
    } catch (IOException e) {
      // nothing left to release
    }
  }

  public abstract void onStatus(int statusCode, String message);

  public abstract void onData(byte[] data, boolean isFinal);

  public abstract void onError(int statusCode, String message);

  public abstract void onConnected();
}

/*
 * Receives the events of a network connector: connects, disconnects, errors, incoming connection
 * requests, data sent and received, and messages.
 */
package BririTra;

public interface ConnectionListener {

  void onConnected(String host, int port, String ip);

  void onDisconnected(String host, int port, String ip);

  void onError(String host, int port, String ip);

  void onIncomingConnection(String ip, int port, boolean[] aborted);

  void onDataReceived(String host, byte[] data, int offset, int length);

  void onDataSent(String host, byte[] data, int offset, int length);

  void onMessage(Object source, String message);
}

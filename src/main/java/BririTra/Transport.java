/*
 * The caller's side of a framed TCP link: where to connect from and to, the timeout in seconds,
 * and where whole incoming frames go.
 */
package BririTra;

public interface Transport {

  String getRemoteHost();

  int getRemotePort();

  String getLocalAddress();

  int getLocalPort();

  int getTimeout();

  void dispatch(byte[] payload, String host, int port);
}

/*
 * Receives the events of a MessageConfig: errors, status, confirmations, notifications,
 * transfers, received messages and log lines.
 */
package BririTra;

public interface MessageListener {

  void onError(int code, String text);

  void onStatus(int code, String text);

  void onConfirm(String text, boolean[] accept);

  void onNotification(String type, String trans, String domain, String issuer, String text, boolean flag);

  void onTransfer(int direction, long size, int length, byte[] data);

  void onErrorText(String text);

  void onMessageReceived(byte[] body, String type, String subtype, String event, boolean[] accept);

  void onLog(int level, String text);
}

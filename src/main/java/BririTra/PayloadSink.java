/*
 * Receives status lines and payloads from a ConnectorLogger.
 */
package BririTra;

public interface PayloadSink {

  void logStatus(int status, String message);

  void logPayload(String separator, byte[] payload);
}

/*
 * Declares three callbacks through which a logger passes on status levels, events with an XML
 * part, and raw payload buffers.
 */
package BririTra;

/**
 * Receives log status, event and payload notifications.
 */
public interface LogListener
{
  void logStatus(int level, String value);

  void logEvent(String type, String scope, String message, String xml);

  void logPayload(String direction, String type, String value, byte[] buffer);
}

/*
 * Receives an event: its source, type, message id, parameter count, two parameters and options.
 */
package BririTra;

public interface Handler {

  void handle(EventContext context, int eventType, String messageId, int paramCount, int param1, int param2,
      EventOptions options);
}

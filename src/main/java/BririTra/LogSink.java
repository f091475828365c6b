/*
 * Receives what a ConnectorLogger passes on: text, events, fields, details, counts and records,
 * and, through PayloadSink, status and payloads.
 */
package BririTra;

public interface LogSink extends PayloadSink {

  void logText(String text);

  void logEvent(String step, String event, String type, String[] info);

  void logField(String name, String value, String category);

  void logDetail(String name, String type, String hash, String size);

  void logCount(String name, String type, int count);

  void logRecord(long recordTime, int duration, int eventCount, boolean[] stages);
}

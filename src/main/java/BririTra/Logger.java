/*
 * A logger that takes a level, a message and a subject, and may mask secrets in what it logs.
 */
package BririTra;

public interface Logger {

  int getLogLevel();

  boolean isMaskingEnabled();

  void log(int level, String message, String subject);
}

/*
 * Receives log messages at a numeric level, with a subject.
 */
package BririTra;

public interface Logger {

  void log(int level, String message, String subject);
}

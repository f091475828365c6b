/*
 * Receives log lines: a verbosity level (1 errors, up to 5 details), a category and the text.
 */
package BririTra;

public interface ErrorListener {

  void log(int level, ErrorLevel category, String message);
}

/*
 * Log output of a network connector: lines whose {n} placeholders are filled from the arguments,
 * written to the java.util.logging logger "BririTra.connector" (info and plain lines at INFO,
 * errors at SEVERE).
 */
package BririTra;

import java.util.logging.Level;
import java.util.logging.Logger;

public class AbstractConnector {

  private static final Logger LOG = Logger.getLogger("BririTra.connector");

  /** The host and port name the connection the line is about; the pattern carries the text. */
  public void info(String host, int port, String pattern, String[] args) {
    LOG.log(Level.INFO, StringUtils.format(pattern, args));
  }

  public void error(String host, int port, String pattern, String[] args) {
    LOG.log(Level.SEVERE, StringUtils.format(pattern, args));
  }

  public void log(String text) {
    LOG.log(Level.INFO, text);
  }
}

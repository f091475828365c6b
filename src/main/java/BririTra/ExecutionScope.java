/*
 * Where failures that a call cannot pass on are logged (java.util.logging logger "BririTra").
 */
package BririTra;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ExecutionScope {

  private static final Logger LOG = Logger.getLogger("BririTra");

  public static void log(Throwable e) {
    LOG.log(Level.WARNING, StringUtils.toMessage(e), e);
  }
}

/*
 * Brackets the run of a call on its thread (nothing is held for it, so closing does nothing), and
 * logs failures that a call cannot pass on (java.util.logging logger "BririTra").
 */
package BririTra;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ExecutionScope implements AutoCloseable {

  private static final Logger LOG = Logger.getLogger("BririTra");

  public static ExecutionScope open() {
    return new ExecutionScope();
  }

  @Override
  public void close() {
  }

  public static void log(Throwable e) {
    LOG.log(Level.WARNING, StringUtils.toMessage(e), e);
  }
}

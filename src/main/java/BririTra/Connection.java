/*
 * A QUIC connection as its parts see it: the tracer they log to.
 */
package BririTra;

public class Connection {

  public final Tracer logger;

  public Connection(Tracer logger) {
    this.logger = logger;
  }

  public void log(String message) {
    if (logger.isDebugEnabled()) {
      logger.log(3, message, "Debug");
    }
  }
}

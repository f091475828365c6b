/*
 * Receives the trace lines of the QUIC and QPACK parts: a level, the text and a subject such as
 * "Info". The caller that owns the connection hands one in.
 */
package BririTra;

public interface Tracer {

  void log(int level, String message, String subject);

  default boolean isDebugEnabled() {
    return true;
  }
}

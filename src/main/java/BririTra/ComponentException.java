/*
 * A TransportException raised by a protocol component on bad input (QPACK field lines and
 * instructions, resource index formatting).
 */
package BririTra;

public class ComponentException extends TransportException {

  public ComponentException(int code, String message) {
    super(code, message);
  }
}

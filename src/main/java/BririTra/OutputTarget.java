/*
 * Supplies the stream a StreamOperation writes.
 */
package BririTra;

import java.io.OutputStream;

public interface OutputTarget {
  OutputStream getStream();
}

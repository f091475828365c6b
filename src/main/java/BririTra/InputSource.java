/*
 * Supplies the stream a StreamOperation reads.
 */
package BririTra;

import java.io.InputStream;

public interface InputSource {
  InputStream getStream();
}

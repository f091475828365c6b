/*
 * An I/O failure reported with a numeric error code, such as a checksum or tag mismatch.
 */
package BririTra;

import java.io.IOException;

public class ErrorCodeException extends IOException {

  final int code;

  public ErrorCodeException(int code, String message) {
    super(message);
    this.code = code;
  }
}

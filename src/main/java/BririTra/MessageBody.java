/*
 * An HTTP message body: its bytes as a stream and, for a request body, its content type.
 */
package BririTra;

import java.io.InputStream;

public class MessageBody {

  private final InputStream stream;
  private final String contentType;

  public MessageBody(InputStream stream) {
    this(stream, null);
  }

  public MessageBody(InputStream stream, String contentType) {
    this.stream = stream;
    this.contentType = contentType;
  }

  public InputStream getStream() throws java.io.IOException {
    return stream;
  }

  public String getContentType() {
    return contentType;
  }
}

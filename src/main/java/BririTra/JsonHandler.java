/*
 * Receives the events of a streaming JSON read, in document order.
 */
package BririTra;

import java.io.IOException;

public interface JsonHandler {

  void startObject() throws IOException;

  void endObject() throws IOException;

  void startArray() throws IOException;

  void endArray() throws IOException;

  void key(String name) throws IOException;

  void stringValue(String value) throws IOException;

  void booleanValue(boolean value) throws IOException;

  void longValue(long value) throws IOException;

  void doubleValue(double value) throws IOException;
}

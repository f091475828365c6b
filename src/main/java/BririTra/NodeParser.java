/*
 * Streaming JSON reader: walks a JSON text with Jackson's token stream and hands each object,
 * array, key and value to a JsonHandler as it comes. Integers go to longValue, other numbers to
 * doubleValue; a JSON null is skipped.
 */
package BririTra;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import java.io.IOException;
import java.io.InputStream;

public class NodeParser {

  private static final JsonFactory FACTORY = new JsonFactory();

  private final JsonHandler handler;

  public NodeParser(JsonHandler handler) {
    this.handler = handler;
  }

  public void parse(InputStream input) throws IOException {
    try (JsonParser parser = FACTORY.createParser(input)) {
      for (JsonToken token = parser.nextToken(); token != null; token = parser.nextToken()) {
        switch (token) {
          case START_OBJECT -> handler.startObject();
          case END_OBJECT -> handler.endObject();
          case START_ARRAY -> handler.startArray();
          case END_ARRAY -> handler.endArray();
          case FIELD_NAME -> handler.key(parser.currentName());
          case VALUE_STRING -> handler.stringValue(parser.getText());
          case VALUE_NUMBER_INT -> handler.longValue(parser.getLongValue());
          case VALUE_NUMBER_FLOAT -> handler.doubleValue(parser.getDoubleValue());
          case VALUE_TRUE, VALUE_FALSE -> handler.booleanValue(parser.getBooleanValue());
          default -> { }
        }
      }
    }
  }
}

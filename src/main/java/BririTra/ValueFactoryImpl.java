/*
 * The value factory the repository service is built with; binary values hold their bytes. The one
 * a JSON read makes for a session also has that session's BinaryLoader: it asks the server for the
 * type of a property the JSON leaves untyped (an empty array), and makes binary values that read
 * their bytes from the property's URL when they are asked for.
 */
package BririTra;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import javax.jcr.PropertyType;

public class ValueFactoryImpl extends ValueFactory {

  private final BinaryLoader loader;

  public ValueFactoryImpl() {
    this(null, null);
  }

  /** Names and paths reach it already resolved, so the resolver is not kept. */
  public ValueFactoryImpl(NameResolver resolver, BinaryLoader loader) {
    this.loader = loader;
  }

  @Override
  public Value create(byte[] value) throws ItemStateException {
    return new ValueImpl(value);
  }

  int getPropertyType(String uri) throws ItemStateException, IOException {
    return loader.getType(uri);
  }

  /** A binary value of the given length at the property's URL; position -1 for a single value. */
  Value createBinaryValue(long length, String uri, int position) {
    return new Value() {
      @Override
      public int getType() {
        return PropertyType.BINARY;
      }

      @Override
      public String getString() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
          loader.loadBinary(uri, position, content -> { }, bytes);
        } catch (ItemStateException | IOException e) {
          throw new IllegalStateException(StringUtils.toMessage(e), e);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
      }
    };
  }
}

/*
 * The value factory the repository service is built with; binary values hold their bytes.
 */
package BririTra;

public class NodeInfoHolder extends ValueFactory {

  public NodeInfoHolder() {
  }

  @Override
  public Value create(byte[] values) throws ItemStateException {
    return new ValueImpl(values);
  }
}

/*
 * The value factory: typed values from Java values and from text of a given JCR type. It serves as
 * the value converter too, each from* form being the matching create.
 */
package BririTra;

import java.math.BigDecimal;

/**
 * Implementers supply only createTyped and the create overloads; each ValueConverter method here
 * is a default that forwards to the create of the same value type, so a changed create changes the
 * matching converter result as well.
 */
public interface Factory extends ValueConverter {

  Value createTyped(String value, int type) throws ValueException, ItemStateException;

  Value create(SqlDateValue value) throws ItemStateException;

  Value create(double value) throws ItemStateException;

  Value create(long value) throws ItemStateException;

  Value create(boolean value) throws ItemStateException;

  Value create(NodeId value) throws ItemStateException;

  Value create(ItemProperties value) throws ItemStateException;

  Value create(BigDecimal value) throws ItemStateException;

  /**
   * Byte arrays have no from* default below, so binary values reach the factory only through this
   * create.
   */
  Value create(byte[] value) throws ItemStateException;

  @Override
  default Value fromNodeId(NodeId value) throws ItemStateException {
    return create(value);
  }

  @Override
  default Value fromItemProperties(ItemProperties value) throws ItemStateException {
    return create(value);
  }

  /**
   * Text is the only converter input that carries a type code; it passes unchanged to createTyped,
   * which decides how the string is read.
   */
  @Override
  default Value fromString(String value, int type) throws ItemStateException {
    return createTyped(value, type);
  }

  @Override
  default Value fromLong(long value) throws ItemStateException {
    return create(value);
  }

  @Override
  default Value fromDouble(double value) throws ItemStateException {
    return create(value);
  }

  @Override
  default Value fromDecimal(BigDecimal value) throws ItemStateException {
    return create(value);
  }

  @Override
  default Value fromBoolean(boolean value) throws ItemStateException {
    return create(value);
  }

  @Override
  default Value fromDateValue(SqlDateValue value) throws ItemStateException {
    return create(value);
  }
}

/*
 * Makes internal values from Java values and from typed text, as the value wrapper factory asks.
 */
package BririTra;

import java.math.BigDecimal;

public interface ValueConverter {

  RawValue fromNodeId(NodeId value) throws ItemStateException;

  RawValue fromItemProperties(ItemProperties value) throws ItemStateException;

  RawValue fromString(String value, int type) throws ItemStateException;

  RawValue fromLong(long value) throws ItemStateException;

  RawValue fromDouble(double value) throws ItemStateException;

  RawValue fromDecimal(BigDecimal value) throws ItemStateException;

  RawValue fromBoolean(boolean value) throws ItemStateException;

  RawValue fromDateValue(SqlDateValue value) throws ItemStateException;
}

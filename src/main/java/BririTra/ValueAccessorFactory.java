/*
 * Makes API-level value accessors from text of a type and from Java values.
 */
package BririTra;

import java.math.BigDecimal;

public interface ValueAccessorFactory {

  ValueAccessor ofLookup(String value, int type) throws ValueException;

  ValueAccessor ofLong(long value);

  ValueAccessor ofDouble(double value);

  ValueAccessor ofDecimal(BigDecimal value);

  ValueAccessor ofBoolean(boolean value);

  ValueAccessor ofValue(SqlDateValue value);

  ValueAccessor ofNull(NullValue value);
}

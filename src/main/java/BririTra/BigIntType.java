/*
 * Registers a SqlTypeBase under DEFAULT_NAME with type code Types.BIGINT and adds no behavior of its own.
 */
package BririTra;

import java.sql.Types;

class BigIntType extends SqlTypeBase
{
  public BigIntType() {
    super(DEFAULT_NAME, Types.BIGINT);
  }
}

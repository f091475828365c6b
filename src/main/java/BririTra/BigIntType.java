/*
 * Registers a SqlTypeBase under DEFAULT_NAME with type code -5 and adds no behavior of its own.
 */
package BririTra;

class BigIntType extends SqlTypeBase
{
  public BigIntType() {
    super(DEFAULT_NAME, -5);
  }
}

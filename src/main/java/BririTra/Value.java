/*
 * A typed repository value: its JCR property type code (1 String ... 12 Decimal) and its text.
 */
package BririTra;

public interface Value extends RawValue {

  int getType();

  String getString();
}

/*
 * Turns a JCR property type name (String, Binary, ... Decimal) into its type code.
 */
package BririTra;

public class TypeParser {

  public static int parse(String name) {
    return javax.jcr.PropertyType.valueFromName(name);
  }
}

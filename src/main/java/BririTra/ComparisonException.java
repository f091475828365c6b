/*
 * A difference found while comparing an expected document with a submitted one; the validator turns
 * it into a failure naming both values.
 */
package BririTra;

public class ComparisonException extends Exception {

  public final String description;
  public final String expected;
  public final String actual;

  public ComparisonException(String description, String expected, String actual) {
    super(description);
    this.description = description;
    this.expected = expected;
    this.actual = actual;
  }
}

/*
 * An API-level value over an internal value, with the resolver that gives names and paths their
 * JCR text.
 */
package BririTra;

public class JdbcValueAccessor implements ValueAccessor {

  private final RawValue value;
  private final ValueResolver resolver;

  public JdbcValueAccessor(RawValue value, ValueResolver resolver) {
    this.value = value;
    this.resolver = resolver;
  }
}

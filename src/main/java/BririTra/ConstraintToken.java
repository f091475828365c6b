/*
 * Tokens that may close a value constraint's text; NODE_NAME matches any name below a path.
 */
package BririTra;

public enum ConstraintToken {
  NODE_NAME("*");

  private final String text;

  ConstraintToken(String text) {
    this.text = text;
  }

  @Override
  public String toString() {
    return text;
  }
}

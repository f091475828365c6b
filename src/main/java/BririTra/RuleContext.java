/*
 * What a rewrite rule is applied with: one value, such as the join pair to invert.
 */
package BririTra;

class RuleContext {

  private final Object value;

  RuleContext(Object value) {
    this.value = value;
  }

  Object getValue() {
    return value;
  }
}

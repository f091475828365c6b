/*
 * A constraint on the values of a property, held as its definition text.
 */
package BririTra;

public abstract class ValueConstraint {

  private final String definition;

  protected ValueConstraint(String definition) {
    this.definition = definition;
  }

  public String getDefinition() {
    return definition;
  }
}

/*
 * The names a configuration tag answers to; the first is its own name.
 */
package BririTra;

public class TagNames {

  private final String[] names;

  public TagNames(String... names) {
    this.names = names;
  }

  /** The name the configuration uses for the tag, when it is one of these; else the first. */
  public String resolveName(OperationConfig config) {
    for (String name : names) {
      if (name.equalsIgnoreCase(config.name)) {
        return name;
      }
    }
    return names[0];
  }
}

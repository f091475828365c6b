/*
 * A named attribute of a configuration tag, as written.
 */
package BririTra;

public class ConfigElement {

  private final String name;
  private final String value;

  public ConfigElement(String name, String value) {
    this.name = name;
    this.value = value;
  }

  public String getName() {
    return name;
  }

  public String getValue() {
    return value;
  }
}

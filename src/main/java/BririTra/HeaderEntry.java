/*
 * One HTTP header: name and value.
 */
package BririTra;

/**
 * An immutable name-value pair that HeaderTable stores as its entries and that requests keep in
 * header lists.
 */
public class HeaderEntry {

  private final String name;
  private final String value;

  public HeaderEntry(String name, String value) {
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

/*
 * A row of a name/value table: a fixed name and a value that can be changed.
 */
package BririTra;

public class NameValueRow {

  private final String name;
  private Object value;

  public NameValueRow(String name, Object value) {
    this.name = name;
    this.value = value;
  }

  public String getName() {
    return name;
  }

  public Object getValue() {
    return value;
  }

  public void setValue(Object value) {
    this.value = value;
  }
}

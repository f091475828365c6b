/*
 * A typed constant: its java.sql.Types code and its value, from which a literal node is made.
 */
package BririTra;

public class Constants {

  final int type;
  final Object value;

  public Constants(int type, Object value) {
    this.type = type;
    this.value = value;
  }

  public static Constants nullValue() {
    return new Constants(java.sql.Types.NULL, null);
  }
}

/*
 * A column definition as DDL reads and writes it: name, type with length and scale, identity seed,
 * default value and the NULL, key and unique flags.
 */
package BririTra;

public class ColumnDefinition {

  public String name;
  public String type;
  public String length;
  public String scale;
  /** Set for an auto-increment (identity) column. */
  public String identity;
  public String defaultValue;
  public boolean nullable = true;
  public boolean primaryKey;
  public boolean unique;
  /** Set when the column is listed by the statement rather than taken over from elsewhere. */
  public boolean explicit;
}

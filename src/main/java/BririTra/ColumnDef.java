/*
 * A column of a service operation: its name ('#' at the end for a multi-valued one) and its XML
 * Schema type (empty for string).
 */
package BririTra;

public class ColumnDef {

  public String name;
  public String type;

  public ColumnDef(String name, String type) {
    this.name = name;
    this.type = type;
  }
}

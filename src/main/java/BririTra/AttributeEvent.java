/*
 * A column definition: its name, type name and length (null when none is given).
 */
package BririTra;

public class AttributeEvent {

  public String name;
  public String type;
  public String length;
}

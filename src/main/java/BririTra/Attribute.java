/*
 * An attribute of an XmlElement: name, value and an optional namespace prefix.
 */
package BririTra;

class Attribute {

  String name;
  String value;
  String prefix = "";

  public String getName() {
    return name;
  }
}

/*
 * One named element of a system table's result: a name (empty for plain rows) and its record.
 */
package BririTra;

public class Element {

  final String name;
  final RecordData data;

  public Element(String name, RecordData data) {
    this.name = name;
    this.data = data;
  }
}

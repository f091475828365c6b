/*
 * A type known by its name.
 */
package BririTra;

public class NamedType {

  final String name;

  public NamedType(String name) {
    this.name = name;
  }
}

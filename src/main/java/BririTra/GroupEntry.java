/*
 * An entry of an item group, named.
 */
package BririTra;

public class GroupEntry {

  protected final String name;

  public GroupEntry(String name) {
    this.name = name;
  }
}

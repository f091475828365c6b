/*
 * The privileges a user holds on one named object.
 */
package BririTra;

class PrivilegeEntry extends PrivilegeSet {

  private final String name;

  PrivilegeEntry(String name) {
    super(null);
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public void setPrivilege(Privilege privilege, PrivilegeValue value) {
    set(privilege, value);
  }

  public PrivilegeValue getPrivilege(Privilege privilege) {
    return get(privilege);
  }
}

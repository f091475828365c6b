/*
 * The entry of the administrator, who holds all privileges.
 */
package BririTra;

class AdminPrivilegeEntry extends PrivilegeEntry {

  AdminPrivilegeEntry(String name) {
    super(name);
    setPrivilege(Privilege.All_priv, PrivilegeValue.YES);
  }
}

/*
 * A user's privileges on one database.
 */
package BririTra;

class DbPrivilegeEntry extends PrivilegeEntry {

  final String user;

  DbPrivilegeEntry(String user, String name) {
    super(name);
    this.user = user;
  }
}

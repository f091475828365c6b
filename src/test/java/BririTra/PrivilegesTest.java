/*
 * Checks the privilege types: per-object flag grants on a user, the default user row, bit masks
 * whose copies keep their own state, and an admin user that authorizes only a session reporting
 * its own name.
 */
package BririTra;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class PrivilegesTest {

  @Test
  void flagsGrantPrivilegesPerObject() throws Exception {
    MySqlUserPrivileges user = new MySqlUserPrivileges("u", "%", "pw");
    // Flags apply only to the object they are granted on, so db2 is still denied Select
    // afterwards.
    user.grantFlags("db1", 0x09);
    assertTrue(user.hasPrivilege("db1", Privilege.Insert_priv));
    assertFalse(user.hasPrivilege("db1", Privilege.Drop_priv));
    assertFalse(user.hasPrivilege("db2", Privilege.Select_priv));
    // The admin entry reports Drop granted and shows up in the copied names list before db1,
    // although only db1 was granted here.
    assertTrue(user.hasPrivilege("admin", Privilege.Drop_priv));
    assertArrayEquals(new String[] {"admin", "db1"}, user.copy().getPrivilegeNames());
  }

  @Test
  void defaultUserRow() throws Exception {
    UserRecord row = new DefaultUserPrivileges().build();
    assertEquals("%", row.get("Host"));
    assertEquals("N", row.get("Trigger_priv"));
    assertEquals(9, row.size());
  }

  @Test
  void maskFromBits() throws Exception {
    PrivilegeMask mask = new PrivilegeMask(null, null);
    mask.setMask(0x29);
    for (Privilege p : new Privilege[] {Privilege.Create_priv, Privilege.Create_user_priv, Privilege.Insert_priv, Privilege.Select_priv}) {
      assertTrue(mask.isGranted(p));
    }
    // Granting All on the copy must leave the source mask unchanged, which shows the copy holds
    // its own bits.
    PrivilegeBase copy = mask.copy();
    assertFalse(copy.isGranted(Privilege.Drop_priv));
    copy.grant(Privilege.All_priv);
    assertTrue(copy.isGranted(Privilege.Drop_priv));
    assertFalse(mask.isGranted(Privilege.Drop_priv));
  }

  @Test
  void adminAuthorizesItsOwnSession() throws Exception {
    AdminUser admin = new AdminUser("root");
    assertTrue(admin.isAuthorized(() -> "root"));
    assertFalse(admin.isAuthorized(() -> "guest"));
    assertTrue(admin.copy().isAuthorized(() -> "root"));
  }
}

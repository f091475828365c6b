/*
 * A copy of a privilege mask that keeps the privileges definition of the original and acts
 * through a mask holding a copy of its privileges.
 */
package BririTra;

class PrivilegeCopy extends PrivilegeBase {

  private final PrivilegeMask mask;

  PrivilegeCopy(Object privileges, PrivilegeMask mask) {
    super((String) privileges, null);
    this.mask = mask;
  }

  @Override
  public PrivilegeBase copy() {
    return new PrivilegeCopy(getPrivileges(), ((PrivilegeCopy) mask.copy()).mask);
  }

  @Override
  public void setMask(int bits) {
    mask.setMask(bits);
  }

  @Override
  public void grant(Privilege privilege) {
    mask.grant(privilege);
  }

  @Override
  public boolean isGranted(Privilege privilege) throws Exception {
    return mask.isGranted(privilege);
  }
}

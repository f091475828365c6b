/*
 * A set of privileges granted by bit flags or one by one, with the definition texts it was made
 * from.
 */
package BririTra;

abstract class PrivilegeBase {

  private final String privileges;
  private final String levels;

  protected PrivilegeBase(String privileges, String levels) {
    this.privileges = privileges;
    this.levels = levels;
  }

  public String getPrivileges() {
    return privileges;
  }

  public abstract PrivilegeBase copy();

  public abstract void setMask(int mask);

  public abstract void grant(Privilege privilege);

  public abstract boolean isGranted(Privilege privilege) throws Exception;
}

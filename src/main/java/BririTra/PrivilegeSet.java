/*
 * The values of privileges, one per privilege; clone copies them.
 */
package BririTra;

import java.util.EnumMap;

class PrivilegeSet implements Cloneable {

  private EnumMap<Privilege, PrivilegeValue> values = new EnumMap<>(Privilege.class);

  /** The definition text is kept by the mask that owns the set. */
  PrivilegeSet(String definition) {
  }

  public void set(Privilege privilege, PrivilegeValue value) {
    values.put(privilege, value);
  }

  public PrivilegeValue get(Privilege privilege) {
    return values.get(privilege);
  }

  @Override
  public Object clone() {
    try {
      PrivilegeSet copy = (PrivilegeSet) super.clone();
      copy.values = new EnumMap<>(values);
      return copy;
    } catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }
}

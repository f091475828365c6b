/*
 * The groups a caller keeps, each with an entry that can be marked dirty.
 */
package BririTra;

import java.util.Collection;

public interface ItemGroupMap {

  Collection getGroups();

  Entry get(ItemGroup group);

  interface Entry {

    void markDirty();
  }
}

/*
 * An entry that stands for several entries, one per repetition. itemAt hands out the entry of a
 * repetition; asking past the last one gives null and leaves the entry exhausted.
 */
package BririTra;

import java.util.Arrays;
import java.util.List;

public class RepeatingEntry extends GroupEntry {

  private final List<GroupEntry> items;
  private boolean exhausted;

  public RepeatingEntry(String name, GroupEntry... items) {
    super(name);
    this.items = Arrays.asList(items);
  }

  public int getCount() {
    return items.size();
  }

  public GroupEntry itemAt(int index) {
    exhausted = index >= items.size();
    return exhausted ? null : items.get(index);
  }

  public boolean isExhausted() {
    return exhausted;
  }
}

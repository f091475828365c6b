/*
 * A set of packet numbers kept as disjoint ranges in ascending order; adjacent ranges merge.
 */
package BririTra;

import java.util.Vector;

public class PacketNumberRanges {

  private final Vector<PacketNumberRange> ranges = new Vector<>();

  /** Adds the number; false if it was already held. */
  public boolean add(long pn) {
    int i = 0;
    while (i < ranges.size() && ranges.get(i).end < pn - 1) {
      i++;
    }
    if (i == ranges.size() || ranges.get(i).start > pn + 1) {
      ranges.add(i, new PacketNumberRange(pn, pn));
      return true;
    }
    PacketNumberRange range = ranges.get(i);
    if (pn >= range.start && pn <= range.end) {
      return false;
    }
    if (pn < range.start) {
      range.start = pn;
    } else {
      range.end = pn;
      if (i + 1 < ranges.size() && ranges.get(i + 1).start == pn + 1) {
        range.end = ranges.remove(i + 1).end;
      }
    }
    return true;
  }

  /**
   * Removes the numbers of each start, end pair given; returns the start, end pairs of what was
   * actually held and removed.
   */
  public Vector<Long> removeRanges(long[] pairs) {
    Vector<Long> removed = new Vector<>();
    for (int p = 0; p + 1 < pairs.length; p += 2) {
      long from = pairs[p];
      long to = pairs[p + 1];
      for (int i = ranges.size() - 1; i >= 0; i--) {
        PacketNumberRange range = ranges.get(i);
        if (range.end < from || range.start > to) {
          continue;
        }
        removed.add(Math.max(range.start, from));
        removed.add(Math.min(range.end, to));
        ranges.remove(i);
        if (range.end > to) {
          ranges.add(i, new PacketNumberRange(to + 1, range.end));
        }
        if (range.start < from) {
          ranges.add(i, new PacketNumberRange(range.start, from - 1));
        }
      }
    }
    return removed;
  }

  /** The highest range, or null when empty. */
  public PacketNumberRange lastRange() {
    return ranges.isEmpty() ? null : ranges.lastElement();
  }

  public boolean isEmpty() {
    return ranges.isEmpty();
  }

  public Vector<PacketNumberRange> getRanges() {
    return ranges;
  }
}

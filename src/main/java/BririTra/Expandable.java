/*
 * A group that expands into one group per repetition of its entries.
 */
package BririTra;

public interface Expandable {

  /** The next expansion, from the first when restart is set; null once none is left. */
  ItemGroup nextExpansion(boolean restart);

  /** Marks dirty the map entries of the groups whose repetitions ran out. */
  void markExpanded(ItemGroupMap groups) throws Exception;
}

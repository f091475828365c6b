/*
 * Holds the progress of an incremental query: an active flag, an offset, lower and upper bounds,
 * an anchor, and counters of pending adds, removes and updates. reset puts every number back to
 * -1, marks the query inactive and clears the three counters. clone is a shallow Object.clone, so
 * a copy shares its Counter objects with the original.
 */
package BririTra;

/** State of an incremental query. */
public class QueryState implements Cloneable {
   private boolean active;
   private long offset;
   private Counter pendingAdds;
   private Counter pendingRemoves;
   private Counter pendingUpdates;
   private long lowerBound;
   private long upperBound;
   private long anchor;

   public QueryState() {
      // The counters must exist before reset runs, because reset calls clear on each of them.
      pendingAdds = new Counter();
      pendingRemoves = new Counter();
      pendingUpdates = new Counter();

      reset();
   }

   /**
    * Reset state of object.
    */
   public void reset() {
      active = false;
      // -1 marks each number as not yet set.
      anchor = -1L;
      upperBound = -1;
      lowerBound = -1;
      offset = -1;
      pendingAdds.clear();
      pendingRemoves.clear();
      pendingUpdates.clear();
   }

   @Override
   public Object clone() throws CloneNotSupportedException {
      return super.clone();
   }
}

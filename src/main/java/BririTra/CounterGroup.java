/*
 * Groups a summary counter set with separate read, write, update and delete counters, all cleared
 * together by reset.
 */
package BririTra;

class CounterGroup {

    public CounterSet summary = new CounterSet();

    public Counter reads = new Counter();
    public Counter writes = new Counter();
    public Counter updates = new Counter();
    public Counter deletes = new Counter();

    //--------------------------------------------------------------------------

    public void reset() {
        summary.reset();
        reads.reset();
        writes.reset();
        updates.reset();
        deletes.reset();
    }

}

/*
 * Pairs an ItemReference with an integer index; both fields are final.
 */
package BririTra;

class IndexedValue {
    public final ItemReference value;
    public final int index;

    IndexedValue(int index, ItemReference value) {
        this.index = index;
        this.value = value;
    }
}

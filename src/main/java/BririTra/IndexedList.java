/*
 * Gives typed access by position to BaseList's items, casting each one to ListItem.
 */
package BririTra;

class IndexedList extends BaseList {
	public ListItem get(int index) {
		return (ListItem) this.items.get(index);
	}
}

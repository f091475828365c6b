/*
 * Forwards every cursor operation to a wrapped cursor while reporting its own fixed position. A
 * null delegate makes it act as an empty cursor: next, seek and isAfterLast give false, getSize
 * gives 0, getColumns an empty array and getObject null. With no delegate, close and addObserver
 * do nothing.
 */
package BririTra;

import java.util.Observer;

public class DelegatingCursor implements Cursor {
    /**
     * Set once by the constructor and never changed by next or seek, so getPosition reports the
     * creation value, not the delegate's current row.
     */
    private int position = -1;
    /**
     * May be null, and every method checks it before forwarding.
     */
    private Cursor delegate = null;

    public DelegatingCursor(int position, Cursor delegate) {
        this.position = position;
        this.delegate = delegate;
    }

    /**
     * Moves to the next row.
     *
     * @return true if another row exist, otherwise false.
     * @throws Exception if an error occurred.
     */
    @Override
    public boolean next() throws Exception {
        if (delegate == null) {
            return false;
        }

        return delegate.next();
    }

    /**
     * Returns a boolean value indicating whether the cursor is after the last record.
     *
     * @return true if the cursor is after the last record.
     * @throws Exception if an error occurrs.
     */
    @Override
    public boolean isAfterLast() throws Exception {
        if (delegate == null) {
            // With no delegate the cursor is neither on a row nor after the last one, so false
            // here does not mean more rows remain.
            return false;
        }

        return delegate.isAfterLast();
    }

    /**
     * Moves to the specified row index.
     *
     * @param position the row index to move to.
     * @return true if the cursor is positioned on the specified row, otherwise false.
     * @throws Exception if an error occurred.
     */
    @Override
    public boolean seek(int position) throws Exception {
        if (delegate == null) {
            return false;
        }
        // The requested row index goes straight to the delegate and does not touch the position
        // field.
        return delegate.seek(position);
    }

    /**
     * Closes the cursor and releases all resources associated with it.
     *
     * @throws Exception if an error occurred.
     */
    @Override
    public void close() throws Exception {
        if (delegate != null)
            delegate.close();
    }

    /**
     * Returns a list describing the columns of the cursor.
     *
     * @return a list describing the columns of the cursor.
     * @throws Exception if an error occurred.
     */
    @Override
    public ColumnInfo[] getColumns() throws Exception {
        if (delegate == null) {
            // Returns a fresh zero-length array rather than null, so callers can iterate the
            // result without a null check.
            return new ColumnInfo[0];
        }

        return delegate.getColumns();
    }

    /**
     * Returns the value of the column with the given index.
     *
     * @param columnIndex the index of the column whose value to return.
     * @return the actual value of the specified column.
     * @throws Exception if an error occurred.
     */
    @Override
    public Object getObject(int columnIndex) throws Exception {
        if (delegate == null) {
            return null;
        }
        return delegate.getObject(columnIndex);
    }

    /**
     * Returns the value of the column with the given index and row.
     *
     * @param rowIndex    the row index.
     * @param columnIndex the column index.
     * @return the value of the specified column.
     * @throws Exception if an error occurs.
     */
    @Override
    public Object getObject(int rowIndex, int columnIndex) throws Exception {
        if (delegate == null) {
            return null;
        }
        return delegate.getObject(rowIndex, columnIndex);
    }

    /**
     * Returns the number of rows of this cursor.
     *
     * @return the number of rows of this cursor.
     */
    @Override
    public int getSize() {
        if (delegate == null) {
            return 0;
        }

        return delegate.getSize();
    }

    /**
     * Returns the position this cursor was created with.
     *
     * @return the position of this cursor.
     */
    @Override
    public int getPosition() throws Exception {
        return position;
    }

    /**
     * Observers passed while there is no delegate are dropped, not kept for later.
     */
    @Override
    public void addObserver(Observer o) {
        if (delegate != null) {
            delegate.addObserver(o);
        }
    }
}

/*
 * A BaseCursor built with a null first argument, whose open returns a CursorImpl over the
 * inherited source and columns and whose reset does nothing.
 */
package BririTra;

final class FixedColumnCursor extends BaseCursor {
    public FixedColumnCursor(ColumnInfo[] cols) {
        super(null, cols);
    }

    // no-op
    @Override
    public void reset() {
        // do nothing
    }

    // create cursor over the table
    @Override
    public Cursor open() throws Exception {
        return new CursorImpl(source, null, columns);
    }
}

/*
 * A forward-only row source: the columns of the result, then each row's values by column index.
 */
package BririTra;

public interface Cursor {

  ColumnInfo[] getColumns() throws Exception;

  /** Moves to the next row; false once the rows are used up. */
  boolean next() throws Exception;

  /** The value of a column of the current row, from index 0. */
  Object getObject(int index) throws Exception;

  void close() throws Exception;

  /** True once next has moved past the last row; cursors that cannot tell answer false. */
  default boolean isAfterLast() throws Exception {
    return false;
  }

  /** Moves to a row by its index; cursors that only go forward refuse. */
  default boolean seek(int row) throws Exception {
    throw new UnsupportedOperationException("seek");
  }

  default Object getObject(int row, int index) throws Exception {
    return seek(row) ? getObject(index) : null;
  }

  /** The number of rows, or -1 when it is not known. */
  default int getSize() {
    return -1;
  }

  /** The index of the current row, or -1 when it is not known. */
  default int getPosition() throws Exception {
    return -1;
  }

  /** Observers of a cursor that sends no notices are not kept. */
  default void addObserver(java.util.Observer observer) {
  }

  /** The rows of a subquery run for the current row; only a cursor of a query engine can run one. */
  default Cursor query(ResultBase subquery) throws Exception {
    throw ErrorFactory.create(ErrorType.SQL, "A subquery needs a cursor that can run it.");
  }
}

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
}

/*
 * A cursor over a result that can also move back or to a row, read a column as a requested SQL
 * type and move on to the statement's next result.
 */
package BririTra;

public interface ColumnSource extends Cursor {

  boolean previous() throws Exception;

  boolean absolute(int index) throws Exception;

  Object getValue(int index) throws Exception;

  /** The value of a column of the current row as the given java.sql.Types code. */
  Object getValue(int index, int sqlType) throws Exception;

  int getColumnCount();

  int getFetchIndex() throws Exception;

  void setObserver(Observer o);

  boolean nextResultSet() throws Exception;

  boolean isDetached();

  @Override
  default Object getObject(int index) throws Exception {
    return getValue(index);
  }
}
